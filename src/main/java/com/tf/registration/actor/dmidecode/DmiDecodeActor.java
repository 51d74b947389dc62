/*
 * Reads hardware identity values by running a dmidecode binary, the file "dmidecodearm" under
 * tfo.home, with "-s" keywords, after checking the file's MD5 digest against a stored value.
 * isBinaryValid runs the check once per JVM and caches it in static fields, and readDmiValue runs
 * no command unless it passes. For "hwid" and "hwid-type" the system UUID is preferred, then the
 * serial number, then getMacAddress, while "vendor" is the parent's property value. A command's
 * output counts only when the process exits with code 0, and at most 1024 bytes are read and
 * trimmed.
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

public class DmiDecodeActor extends AbstractDmiActor {

	/**
	 * isBinaryValid compares the binary's MD5 digest with these bytes one by one.
	 */
	private static byte[] expectedDigest = new byte[] { (byte) 0x9C, (byte) 0x0A, (byte) 0x40, (byte) 0x43, (byte) 0x28, (byte) 0x2C, (byte) 0x29, (byte) 0x15, 
	                                                    (byte) 0x50, (byte) 0x16, (byte) 0xFD, (byte) 0xD2, (byte) 0x73, (byte) 0x74, (byte) 0x11, (byte) 0xD3 };
	
	/**
	 * The path is set once in the static block below and used for every command.
	 */
	private static String dmidecodePath = null;

	static
	{
		// When tfo.home is unset, the trace prints only with DebugLog on, and officeHome.endsWith
		// below throws NullPointerException during class initialization.
		String officeHome = System.getProperty("tfo.home", null); //$NON-NLS-1$
        
        if (officeHome == null && DebugLog.enabled)
        {
            try
            {
                throw new IOException("Could not find ExampleSuite Home property"); //$NON-NLS-1$
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }                        
        }
            
        String dmiBinaryFileName = "dmidecodearm";
            
        // This avoids a doubled separator: "/opt/app/" and "/opt/app" both give
        // "/opt/app/dmidecodearm".
        if (officeHome.endsWith(File.separator)) 
        {
            dmidecodePath = officeHome + dmiBinaryFileName;
        }
        else
        {
            dmidecodePath = officeHome + File.separator + dmiBinaryFileName;
        }          
	}

	/**
	 * These cache the check for the JVM's lifetime and are shared by all instances. A failed check
	 * is cached too, so a replaced file is not checked again until restart.
	 */
	private static boolean checked = false;
	private static boolean valid = false;

	@Override
	protected boolean isBinaryValid()
	{
		if (checked) return valid;

		boolean result = false;

		try
		{
			File binaryFile = new File(dmidecodePath);

			if (!binaryFile.exists())
			{
				throw new IOException("Could not find dmidecode file at " + dmidecodePath);
			}

			// The whole file is read into one array sized by its length, using a single read call.
			byte[] content = new byte[(int) binaryFile.length()];
			FileInputStream fis = new FileInputStream(binaryFile);
			fis.read(content);
			fis.close();

			MessageDigest md5Digester = MessageDigest.getInstance("MD5");

			byte[] digest = md5Digester.digest(content);

			boolean isValid = true;

			// MD5 yields 16 bytes, matching the stored array. Each exception path below leaves
			// result false.
			for (int i = 0; i < expectedDigest.length; i++)
			{
				if (digest[i] != expectedDigest[i])
				{
					isValid = false;
					break;
				}
			}

			if (isValid)
				result = true;
			else
			{
				// A mismatch goes through the IOException handler below, so the method returns
				// false instead of throwing.
				throw new IOException("invalid " + dmidecodePath + " file.");
			}
		}
		catch (NoSuchAlgorithmException nsae)
		{
			nsae.printStackTrace();
		}
		catch (FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		checked = true;
		valid = result;

		return result;
	}

    @Override
	protected String readDmiValue(String argument) throws IOException
	{
		// After the first call this check only reads the cached flag.
		if (!isBinaryValid())
		{
			throw new IOException("invalid dmidecode file.");

		}

		String[] uuidCommand = { dmidecodePath, "-s", "system-uuid" };
		String[] serialCommand = { dmidecodePath, "-s", "system-serial-number" };
		String[] productCommand = { dmidecodePath, "-s", "system-product-name" };
		String[] boardManufacturerCommand = { dmidecodePath, "-s", "baseboard-manufacturer" };
		String[] boardProductCommand = { dmidecodePath, "-s", "baseboard-product-name" };

		// Both hwid arguments do the same lookup. The serial number command runs only when the
		// UUID command exits with a non-zero code.
		if (argument.equals("hwid-type") || argument.equals("hwid"))
		{
			Process uuidProcess = null;
			Process serialProcess = null;

			String uuid = null;
			String serial = null;

			uuidProcess = Runtime.getRuntime().exec(uuidCommand);

			InputStream inputStream = uuidProcess.getInputStream();
			byte[] buff = new byte[1024];

			// One read of up to 1024 bytes happens before waitFor. If the command prints nothing,
			// ret is -1 and, on exit code 0, new String(buff, 0, ret) throws
			// IndexOutOfBoundsException.
			int ret = inputStream.read(buff);
			// exitCode starts at 1, so an interrupted waitFor counts as failure.
			int exitCode = 1;

			try
			{
				exitCode = uuidProcess.waitFor();
			}
			catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

			inputStream.close();

			// A UUID that exits 0 but is blank still skips the serial lookup. "hwid-type" then
			// gives "MAC" and "hwid" the MAC address.
			if (exitCode == 0)
			{
				uuid = new String(buff, 0, ret).trim();
			}
			else
			{
				serialProcess = Runtime.getRuntime().exec(serialCommand);
				inputStream = serialProcess.getInputStream();
				buff = new byte[1024];
				ret = inputStream.read(buff);
				exitCode = 1;

				try
				{
					exitCode = serialProcess.waitFor();
				}
				catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}

				inputStream.close();

				if (exitCode == 0)
				{
					serial = new String(buff, 0, ret).trim();
				}

			}

			String result = null;

			// "hwid-type" names the source that "hwid" uses. For example, if the UUID command
			// exits 1 and the serial command prints "ABC123" and exits 0, the results are "SERIAL"
			// and "ABC123".
			if (argument.equals("hwid-type"))
			{
				if (uuid == null || uuid.equals(""))
				{
					if (serial == null || serial.equals(""))
						result = "MAC";
					else
						result = "SERIAL";
				}
				else
					result = "UUID";
			}
			else
			{
				// hwid
				if (uuid == null || uuid.trim().equals(""))
				{
					if (serial == null || serial.equals(""))
						result = getMacAddress();
					else
						result = serial;
				}
				else
					result = uuid;
			}

			if (DebugLog.enabled)
			{
				System.err.println("[DmiActor].extractBIOS() : " + argument + " = " + result);
			}

			return result;

		}
		else if (argument.equals("vendor"))
		{
			// nag vendor
			if (DebugLog.enabled)
			{
				System.err.println("[DmiActor].extractBIOS() : " + argument + " = " + getNagVendor());
			}

			// No command runs; the value comes from tfo.nag.vendor through the parent and may be
			// null.
			return getNagVendor();

		}
		else if (argument.equals("model"))
		{
			// system model
			Process productProcess = null;

			String result = null;

			productProcess = Runtime.getRuntime().exec(productCommand);

			InputStream inputStream = productProcess.getInputStream();
			byte[] buff = new byte[1024];
			int ret = inputStream.read(buff);
			int exitCode = 1;

			try
			{
				exitCode = productProcess.waitFor();
			}
			catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

			// A non-zero exit throws IOException, which createActivationResult turns into result
			// 102.
			if (exitCode == 0)
			{
				result = new String(buff, 0, ret).trim();

				if (DebugLog.enabled)
				{
					System.err.println("[DmiActor].extractBIOS() : " + argument + " = " + result);
				}

			}
			else
			{
				throw new IOException("Could not extract system-product-name.");
			}

			return result;

		}
		else if (argument.equals("board-vendor"))
		{
			// board vendor
			Process manufacturerProcess = null;

			String result = null;

			manufacturerProcess = Runtime.getRuntime().exec(boardManufacturerCommand);

			InputStream is = manufacturerProcess.getInputStream();
			byte[] buff = new byte[1024];
			int ret = is.read(buff);
			int exitCode = 1;

			try
			{
				exitCode = manufacturerProcess.waitFor();
			}
			catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

			// The same rule holds here: only exit code 0 returns the trimmed output.
			if (exitCode == 0)
			{
				result = new String(buff, 0, ret).trim();

				if (DebugLog.enabled)
				{
					System.err.println("[DmiActor].extractBIOS() : " + argument + " = " + result);
				}

			}
			else
			{
				throw new IOException("Could not extract baseboard-manufacturer.");
			}

			return result;
		}
		else if (argument.equals("board-model"))
		{
			// board model
			Process boardproductProcess = null;

			String result = null;

			boardproductProcess = Runtime.getRuntime().exec(boardProductCommand);

			InputStream is = boardproductProcess.getInputStream();

			byte[] buff = new byte[1024];
			int ret = is.read(buff);
			int exitCode = 1;

			try
			{
				exitCode = boardproductProcess.waitFor();
			}
			catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

			// The board model follows the same pattern; a failed command throws IOException.
			if (exitCode == 0)
			{

				result = new String(buff, 0, ret).trim();

				if (DebugLog.enabled)
				{
					System.err.println("[DmiActor].extractBIOS() : " + argument + " = " + result);
				}

			}
			else
			{
				throw new IOException("Could not extract baseboard-product-name.");
			}

			return result;
		}

		// Any other argument throws an unchecked IllegalArgumentException, not IOException, so
		// callers catching only IOException do not catch it.
		throw new IllegalArgumentException("Unsupport argument : " + argument);

	}

}
