/*
 * Reads hardware identity values on Linux by running a dmidecode executable kept in the directory
 * named by the tfo.home system property. Before it runs that executable, it checks that the file's
 * MD5 digest matches a stored 16-byte table. The static initializer builds the executable path
 * once, when the class loads. isBinaryValid hashes the file on first use and caches the outcome in
 * static fields. readDmiValue calls isBinaryValid before every lookup, then runs one dmidecode
 * query per key, keeps up to 1024 bytes of its output and uses the process exit code to decide
 * whether the query worked.
 */
package com.tf.registration.actor.dmidecode;

import com.tf.common.debug.DebugLog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LinuxDmiActor extends AbstractDmiActor {

	// dmidecode binary file integrity information
	private static byte[] expectedDigest = new byte[] { (byte) 0x2d, (byte) 0x17, (byte) 0xf5, (byte) 0xec, (byte) 0xf3, (byte) 0x95, (byte) 0x9a, (byte) 0x3b, (byte) 0x84,
			(byte) 0x7b, (byte) 0x22, (byte) 0x20, (byte) 0x33, (byte) 0x19, (byte) 0x28, (byte) 0xdf };

	/**
	 * Path of the executable, set once by the static initializer and used as the first element of
	 * every command array.
	 */
	private static String binaryPath = null;
	/**
	 * Set after the first integrity check whether it passed or failed, so later calls return
	 * verificationResult without reading the file again; a failed check is never retried while the
	 * class stays loaded.
	 */
	private static boolean verified = false;
	private static boolean verificationResult = false;

	@Override
	protected boolean isBinaryValid() {
		if (verified) {
			return verificationResult;
		} else {
			boolean passIntegrity = false;
			try {
				// load dmidecode
				File dmiBinary = new File(binaryPath);
				if (!dmiBinary.exists()) {
					throw new IOException("Could not find dmidecode file at " + binaryPath);
				}
				// The buffer is sized from the file length cast to int, and one read call is
				// relied on to fill it; the digest covers the whole buffer.
				byte[] binaryBuffer = new byte[(int) dmiBinary.length()];
				FileInputStream fileInputStream = new FileInputStream(dmiBinary);
				fileInputStream.read(binaryBuffer);
				fileInputStream.close();

				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] realDigest = md5.digest(binaryBuffer);

				boolean digestMatches = true;
				// Compares the table's 16 entries one by one against the computed digest; the
				// first mismatch ends the loop.
				for (int di = 0; di < expectedDigest.length; ++di) {
					if (realDigest[di] != expectedDigest[di]) {
						digestMatches = false;
						break;
					}
				}

				if (!(digestMatches)) {
					// A missing file or a mismatch is thrown as IOException only to reach the
					// handlers below, which print it and leave passIntegrity false.
					throw new IOException("invalid " + binaryPath + " file.");
				}
				passIntegrity = true;

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Reached on every path, so a failure is cached just as a success is.
			verified = true;
			verificationResult = passIntegrity;
			return passIntegrity;
		}
	}

	static {
		// The tfo.home property locates the directory that holds the executable; with debugging
		// on, an unset property is reported by printing a stack trace.
		String tfo_home = System.getProperty("tfo.home", null);
		if (tfo_home == null && DebugLog.enabled) {
			try {
				throw new IOException("Could not find ThinkFreeOffice Home property");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		final String dmidecodeBinaryFileName = "dmidecode";

		// Joins home and file name with exactly one separator: a home of /opt/app/ and a home of
		// /opt/app both give /opt/app/dmidecode.
		binaryPath = tfo_home.endsWith(File.separator) ? tfo_home + dmidecodeBinaryFileName : tfo_home + File.separator + dmidecodeBinaryFileName;

	}

	@Override
	protected String readDmiValue(String key) throws IOException {
		// Every key, even vendor, which runs no command, needs a passing integrity check first.
		if (!isBinaryValid()) {
			throw new IOException("invalid dmidecode file.");
		}

		// Each query is dmidecode -s with one DMI string keyword, passed as an array so the path
		// stays a single argument with no shell parsing.
		String[] uuidClause = new String[] { binaryPath, "-s", "system-uuid" };
		String[] serialClause = new String[] { binaryPath, "-s", "system-serial-number" };
		String[] modelClause = new String[] { binaryPath, "-s", "system-product-name" };
		String[] boardVendorClause = new String[] { binaryPath, "-s", "baseboard-manufacturer" };
		String[] boardModelClause = new String[] { binaryPath, "-s", "baseboard-product-name" };

		// Both hwid keys run the same probe: first the UUID, and the serial number only when the
		// UUID command exits nonzero. The key then selects either the kind of identifier found or
		// its value.
		if (key.equals("hwid-type") || key.equals("hwid")) {
			String uuid = null;
			String serial = null;

			// extract UUID
			Process p_uuid = Runtime.getRuntime().exec(uuidClause);
			InputStream is = p_uuid.getInputStream();
			byte[] buffer = new byte[1024];
			// Only this first read is kept, at most 1024 bytes, and it happens before waitFor so
			// the output is taken while the process runs.
			int len = is.read(buffer);

			// Starts at 1 so that an interrupted wait counts as a failed command.
			int retval = 1;
			try {
				retval = p_uuid.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			is.close();

			if (retval == 0) {
				// A zero exit with blank output leaves uuid empty, which the checks below treat as
				// no UUID, and the serial query is then skipped.
				uuid = new String(buffer, 0, len).trim();
			} else {
				// Get SERIAL information.
				p_uuid = Runtime.getRuntime().exec(serialClause);
				is = p_uuid.getInputStream();
				buffer = new byte[1024];
				len = is.read(buffer);

				retval = 1;
				try {
					retval = p_uuid.waitFor();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				is.close();

				if (retval == 0) {
					serial = new String(buffer, 0, len).trim();
				}
			}

			String myRet = null;

			// Order of preference is UUID, then SERIAL, then MAC; for example, a failing UUID
			// command followed by a serial command printing ABC123 gives SERIAL for hwid-type and
			// ABC123 for hwid.
			if (key.equals("hwid-type")) {
				if (uuid != null && !uuid.equals(""))
					myRet = "UUID";
				else if (serial != null && !serial.equals(""))
					myRet = "SERIAL";
				else
					myRet = "MAC";
			} else {
				if (uuid != null && !uuid.trim().equals(""))
					myRet = uuid;
				else if (serial != null && !serial.equals(""))
					myRet = serial;
				else {
					// With neither DMI value usable, the MAC address from the parent class is the
					// identifier.
					myRet = getMacAddress();
				}
			}

			if (DebugLog.enabled) {
				System.err.println("[DmiActor].extractBIOS() : " + key + " = " + myRet);
			}

			return myRet;
		} else if (key.equals("vendor")) {
			if (DebugLog.enabled) {
				System.err.println("[DmiActor].extractBIOS() : " + key + " = " + getNagVendor());
			}

			// The vendor comes from getNagVendor, not from dmidecode.
			return getNagVendor();
		} else if (key.equals("model")) {
			Process p_model = Runtime.getRuntime().exec(modelClause);
			InputStream is = p_model.getInputStream();

			byte[] buffer = new byte[1024];
			int len = is.read(buffer);

			int retval = 1;
			try {
				retval = p_model.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Unlike the hwid branch, a nonzero exit here has no fallback and reaches the caller
			// as IOException.
			if (retval == 0) {
				String ret = new String(buffer, 0, len).trim();
				if (DebugLog.enabled) {
					System.err.println("[DmiActor].extractBIOS() : " + key + " = " + ret);
				}
				return ret;
			} else {
				throw new IOException("Could not extract system-product-name.");
			}
		} else if (key.equals("board-vendor")) {
			Process p_boardVendor = Runtime.getRuntime().exec(boardVendorClause);
			InputStream is = p_boardVendor.getInputStream();

			byte[] buffer = new byte[1024];
			int len = is.read(buffer);

			int retval = 1;
			try {
				retval = p_boardVendor.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (retval == 0) {
				String ret = new String(buffer, 0, len).trim();
				if (DebugLog.enabled) {
					System.err.println("[DmiActor].extractBIOS() : " + key + " = " + ret);
				}
				return ret;
			} else {
				throw new IOException("Could not extract baseboard-manufacturer.");
			}
		} else if (key.equals("board-model")) {
			Process p_boardModel = Runtime.getRuntime().exec(boardModelClause);
			InputStream is = p_boardModel.getInputStream();

			byte[] buffer = new byte[1024];
			int len = is.read(buffer);

			int retval = 1;
			try {
				retval = p_boardModel.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (retval == 0) {
				String ret = new String(buffer, 0, len).trim();
				if (DebugLog.enabled) {
					System.err.println("[DmiActor].extractBIOS() : " + key + " = " + ret);
				}
				return ret;
			} else {
				throw new IOException("Could not extract baseboard-product-name.");
			}
		} else {
			// Keys outside the six handled names are rejected.
			throw new IllegalArgumentException("Unsupport argument : " + key);
		}
	}
}
