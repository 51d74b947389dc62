/*
 * Reads hardware values on macOS by running system_profiler SPHardwareDataType and scanning its
 * text output for labelled lines. isBinaryValid always returns true, since no bundled executable
 * is checked. Each readDmiValue call runs the command again, parses all fields and returns the one
 * the key names.
 */
package com.tf.registration.actor.dmidecode;

import com.tf.common.debug.DebugLog;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * DmiActor that reads hardware data from system_profiler.
 * 
 */
public class MacDmiActor extends AbstractDmiActor {

	@Override
	protected boolean isBinaryValid() {
		return true;
	}

	@Override
	protected String readDmiValue(String key) throws IOException {

		String read_model = "";
		String read_hwid_type = "";
		String read_hwid = "";
		String read_board_vendor = "";
		String read_board_model = "";
		String[] model_Clause = new String[] { "system_profiler",
				"SPHardwareDataType" };
		Process p_model = Runtime.getRuntime().exec(model_Clause);
		InputStream is = p_model.getInputStream();

		StringBuilder sb = new StringBuilder(2048);

		BufferedReader bi = new BufferedReader(new InputStreamReader(is));

		String str = null;

		// All output is read to the end before waitFor, so the process cannot stall on a full pipe
		// while this thread waits.
		while ((str = bi.readLine()) != null) {
			sb.append(str + "\n");
		}

		int retval = 1;
		try {
			retval = p_model.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		bi.close();

		if (retval == 0) {
			String command_out = sb.toString();
			if (DebugLog.enabled) {
				System.err
						.println("[DmiActor].extractBIOS() : All Hardware Data");
				System.err.println(command_out);
			}

			String[] outlines = command_out.split("\n");
			for (String outline : outlines) {
				// Each line is split on colons and the text after the first colon is kept; a line
				// such as "Serial Number (system): ABC123" yields ABC123 after trimming.
				String[] temp = outline.split(":");
				if (temp.length >= 2) {
					String myString = temp[1];
					// Labels match by substring. hwid-type becomes SERIAL only when a Serial
					// Number line appears and stays empty otherwise. Processor name and speed fill
					// the board-vendor and board-model values.
					if (outline.contains("Model Iden")) {
						read_model = myString.trim();
					} else if (outline.contains("Serial Number")) {
						read_hwid_type = "SERIAL";
						read_hwid = myString.trim();
					} else if (outline.contains("Processor Name")) {
						read_board_vendor = myString.trim();
					} else if (outline.contains("Processor Speed")) {
						read_board_model = myString.trim();
					}
				}
			}

			// vendor comes from getNagVendor whatever the parsed output holds.
			if (key.equals("vendor")) {
				return getNagVendor();
			} else if (key.equals("model")) {
				return read_model;
			} else if (key.equals("hwid-type")) {
				return read_hwid_type;
			} else if (key.equals("hwid")) {
				return read_hwid;
			} else if (key.equals("board-vendor")) {
				return read_board_vendor;
			} else if (key.equals("board-model")) {
				return read_board_model;
			} else {
				throw new IllegalArgumentException("Unsupport argument : " + key);
			}
		} else {
			// A nonzero exit fails every key, not only model.
			throw new IOException("Could not extract system-product-name.");
		}

	}
}
