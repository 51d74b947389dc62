/*
 * Reads hardware identity values on Windows by running a tfdmidecode.exe executable from the
 * tfo.home directory. Before it runs the executable, it verifies the file's MD5 digest against a
 * stored 16-byte table. The static initializer builds the path once. isBinaryValid hashes the file
 * on first use and caches the result in static fields. readDmiValue calls isBinaryValid before
 * each key and runs one query per key. For the hwid keys it discards blank output and output
 * reading none, and falls back to findMacInIpconfig from the parent class.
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

/**
 * Actor that utilizes tfdmidecode binary for windows to get UUID, serial,
 * product name and baseboard information.
 * 
 * 
 */
public class WindowsDmiActor extends AbstractDmiActor {

    // dmidecode binary file integrity information
    private static byte[] expectedDigest = new byte[] { (byte) 0x76, (byte) 0x21, (byte) 0x10, (byte) 0xac, (byte) 0x7b,
            (byte) 0x1e, (byte) 0x58, (byte) 0x14, (byte) 0x59, (byte) 0xa3, (byte) 0x6f, (byte) 0xe8, (byte) 0x46,
            (byte) 0x6f, (byte) 0x00, (byte) 0x7c };

    /**
     * Has package access, unlike the other static fields; set once when the class loads and used
     * as the first element of each command array.
     */
    static String binaryPath = null;
    /**
     * Set after the first integrity check whatever its outcome, so later calls return
     * verificationResult and a failed check is never repeated while the class stays loaded.
     */
    private static boolean verified = false;
    private static boolean verificationResult = false;

    static {
        // The tfo.home property names the directory holding the executable; with debugging on, an
        // unset property is reported by printing a stack trace.
        String tfo_home = System.getProperty("tfo.home", null);
        if (tfo_home == null && DebugLog.enabled) {
            try {
                throw new IOException("Could not find ThinkFreeOffice Home property");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Joined to the home with exactly one separator: a home of C:\App or C:\App\ gives
        // C:\App\tfdmidecode.exe.
        final String dmidecodeBinaryFileName = "tf" + "dmidecode" + ".exe";

        binaryPath = tfo_home.endsWith(File.separator) ? tfo_home + dmidecodeBinaryFileName : tfo_home
                + File.separator + dmidecodeBinaryFileName;

    }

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
                // relied on to fill it before the whole buffer is hashed.
                byte[] binaryBuffer = new byte[(int) dmiBinary.length()];
                FileInputStream fileInputStream = new FileInputStream(dmiBinary);
                fileInputStream.read(binaryBuffer);
                fileInputStream.close();

                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] realDigest = md5.digest(binaryBuffer);

                boolean digestMatches = true;
                // Checks the table's 16 entries one by one against the digest, stopping at the
                // first mismatch.
                for (int di = 0; di < expectedDigest.length; ++di) {
                    if (realDigest[di] != expectedDigest[di]) {
                        digestMatches = false;
                        break;
                    }
                }

                if (!(digestMatches)) {
                    // A missing file or a mismatch is thrown only to reach the handlers below,
                    // which print it and leave passIntegrity false.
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

            // Runs on every path, so a failure is cached exactly as a success is.
            verified = true;
            verificationResult = passIntegrity;
            return passIntegrity;
        }
    }

    @Override
    protected String readDmiValue(String key) throws IOException {
        // Every key, vendor included, needs a passing integrity check first.
        if (!isBinaryValid()) {
            throw new IOException("invalid dmidecode file.");
        }

        // Each query is the executable with -s and one DMI string keyword, passed as an array so
        // the path stays one argument.
        String[] uuidClause = new String[] { binaryPath, "-s", "system-uuid" };
        String[] serialClause = new String[] { binaryPath, "-s", "system-serial-number" };
        String[] modelClause = new String[] { binaryPath, "-s", "system-product-name" };
        String[] boardVendorClause = new String[] { binaryPath, "-s", "baseboard-manufacturer" };
        String[] boardModelClause = new String[] { binaryPath, "-s", "baseboard-product-name" };

        // Both hwid keys share one probe: UUID first, then the serial number only when the UUID
        // command exits nonzero. The key then selects the kind of identifier found or its value.
        if (key.equals("hwid-type") || key.equals("hwid")) {
            String uuid = null;
            String serial = null;

            // extract UUID
            Process p_uuid = Runtime.getRuntime().exec(uuidClause);
            InputStream is = p_uuid.getInputStream();
            byte[] buffer = new byte[1024];
            // Only this first read of at most 1024 bytes is kept, taken before waitFor while the
            // process still runs.
            int len = is.read(buffer);

            // Starts at 1 so an interrupted wait counts as failure.
            int retval = 1;
            try {
                retval = p_uuid.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            is.close();

            if (retval == 0) {
                String read = new String(buffer, 0, len).trim();
                // Blank output or output reading none leaves uuid null. Because the serial query
                // runs only on a nonzero exit, such output from a successful command leads
                // straight to the MAC fallback.
                if (!read.equals("") && !read.equals("none")) {
                    uuid = read;
                }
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
                    String read = new String(buffer, 0, len).trim();
                    // The same blank and none filter applies to the serial number.
                    if (!read.equals("") && !read.equals("none")) {
                        serial = read;
                    }
                }
            }

            String myRet = null;

            // Availability is tested only against null because blank and none values were already
            // dropped; for example, UUID output none gives MAC for hwid-type and the ipconfig
            // address for hwid.
            if (key.equals("hwid-type")) {
                if (uuid != null) {
                    myRet = "UUID";
                } else if (serial != null) {
                    myRet = "SERIAL";
                } else {
                    myRet = "MAC";
                }
            } else {
                if (uuid != null) {
                    myRet = uuid;
                } else if (serial != null) {
                    myRet = serial;
                } else {
                    // With neither DMI value usable, the parent class supplies the MAC address
                    // through findMacInIpconfig.
                    myRet = findMacInIpconfig("");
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

            // The vendor comes from getNagVendor, not from the executable.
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

            // A nonzero exit here has no fallback and reaches the caller as IOException.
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
