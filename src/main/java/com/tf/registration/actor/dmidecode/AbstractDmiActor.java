/*
 * Activates a license by reading hardware identity values, sending them in a signed SOAP request
 * to an activation web service, and turning the reply into a RegistrationResult.
 * createActivationResult reads values through readDmiProperty, which in test mode can take them
 * from system properties and otherwise calls the subclass's readDmiValue. It encrypts the stored
 * serial key, signs a concatenation of all fields plus the passphrase, and posts the envelope
 * through sendActivationRequest. That method reduces the reply to an ActivationResponse holding
 * either the encrypted serial or an error code string, which is then mapped to a result code.
 * validateSerial later checks the stored board vendor and the subclass's isBinaryValid, while
 * getMacAddress and findMacInIpconfig give a fallback hardware identifier.
 */
package com.tf.registration.actor.dmidecode;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.PropertyKeys;
import com.tf.common.net.login.RequestSigner;
import com.tf.common.net.login.nos.CryptoUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.registration.ActivationNag;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationResources;
import com.tf.registration.RegistrationResult;
import com.tf.webtop.license.LicenseProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public abstract class AbstractDmiActor extends RegistrationActor
{

    /**
     * Used both as the last part of the signed check string and as the key for CryptoUtil
     * encryption of the serial key and decryption of the returned serial, so changing it changes
     * the signature and both cipher texts.
     */
    private static final String passphrase = "PASSPHRASE_PLACEHOLDER";
    
    /**
     * Host and port come from the tfo.activation.server system property, with a default; they are
     * read once at class load, so setting the property later has no effect.
     */
    private static String activationServer = System.getProperty("tfo.activation.server", "license-server.example:7070"); //$NON-NLS-1$ //$NON-NLS-2$
    private static String activationPath = "/LicenseManager/services/tfActivation"; //$NON-NLS-1$

    /**
     * The full endpoint URL is fixed at class initialization from the two fields above.
     */
    private static String activationUrl = "https://"+activationServer+activationPath;	 //$NON-NLS-1$

    /**
     * The connect timeout is in milliseconds: 10 * 1000 = 10 seconds. It covers only the connect
     * phase; no read timeout is set here.
     */
    private static int connectTimeout = 10 * 1000;
    
    /**
     * Subclasses return this value for "vendor" through getNagVendor; it stays null when
     * tfo.nag.vendor is not set.
     */
    private static String nagVendor = null;
    
    /**
     * findMacInIpconfig uses this pattern to split ipconfig output lines around a MAC-shaped
     * address.
     */
    static Pattern macPattern;
    
    static
    {
        // A missing tfo.nag.vendor does not stop class loading; it only prints a stack trace and
        // leaves nagVendor null.
        String nagVendorInfo = System.getProperty("tfo.nag.vendor", null); //$NON-NLS-1$
        
        if (nagVendorInfo == null)
        {
            try
            {
                // The exception is caught right below, so it only prints a stack trace and never
                // propagates.
                throw new IOException("Could not find tfo.nag.vendor information. check java property"); //$NON-NLS-1$
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }                
        }
        else
        {
            nagVendor = nagVendorInfo;
        }
        
        // The pattern is compiled once here and shared by every instance and subclass.
        macPattern = Pattern.compile("[0-9a-fA-F]{2}[-:][0-9a-fA-F]{2}[-:][0-9a-fA-F]{2}[-:][0-9a-fA-F]{2}[-:][0 -9a-fA-F]{2}[-:][0-9a-fA-F]{2}"); //$NON-NLS-1$
    }

    /**
     * Returns the vendor read at class load, which may be null.
     */
    protected static String getNagVendor()
    {
        return nagVendor;
    }

    /**
     * Holds the cached text for getProductLevel; null or empty means it must be built again.
     */
    private String activationData = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected RegistrationResult createActivationResult()
    {
        // Reads the hardware values, sends one signed activation request and maps the answer to a
        // result code. An IOException from any hardware read returns code 102 before the server is
        // contacted.
        DmiRegistration r = null;

        String vendor = null;
        String nagName = null;
        String productType = "F"; // Fixed //$NON-NLS-1$
        // Stays empty when none of the three nag flags below is set. The value "B" also skips the
        // serial key.
        String registerType = ""; //$NON-NLS-1$
        String version = null;
        String serialKey = ""; //$NON-NLS-1$
        String model = null;
        String hwidType = null;
        String hwid = null;
        String boardVendor = null;
        String boardModel = null;
        ActivationResponse response = null;

        try
        {
            // Each readDmiProperty call may run an external command in the subclass, and any one
            // of them failing aborts with code 102.
            vendor = readDmiProperty("vendor"); //$NON-NLS-1$
            nagName = System.getProperty("tfo.nag.name", null); //$NON-NLS-1$
            
            // This IllegalStateException is not caught by the IOException handler, so it
            // propagates out of this method.
            if (nagName == null)
            {
                throw new IllegalStateException("could not find tfo.nag.name property");
            }
            
            model = readDmiProperty("model"); //$NON-NLS-1$
            hwidType = readDmiProperty("hwid-type"); //$NON-NLS-1$
            hwid = readDmiProperty("hwid"); //$NON-NLS-1$
            boardVendor = readDmiProperty("board-vendor"); //$NON-NLS-1$
            boardModel = readDmiProperty("board-model"); //$NON-NLS-1$
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            return new RegistrationResult(this, 102, null);
        }

        // The flags are tested in the order boja, trial, bundle, and the first true one wins; for
        // example, boja and trial both true gives "R".
        boolean isBoja = ActivationNag.isBoja();
        boolean isTrial = ActivationNag.isTrial();
        boolean isBundle = ActivationNag.isBundle();

        if (isBoja) registerType = "R"; //$NON-NLS-1$
        else if (isTrial) registerType = "D"; //$NON-NLS-1$
        else if (isBundle) registerType = "B"; //$NON-NLS-1$

        // The dots are removed and the first two characters kept: "3.6.1219.82" becomes
        // "36121982", then "36".
        version = "3.6.1219.82"; //$NON-NLS-1$
        version = version.replaceAll("\\.", ""); //$NON-NLS-1$ //$NON-NLS-2$
        version = version.substring(0, 2);

        // Bundle activations send an empty SerialKey. Others send the stored key encrypted with
        // the passphrase, or null if encrypt fails.
        if (!registerType.equals("B")) { //$NON-NLS-1$
            String key = LicenseProperties.getInstance().getStringValue(PropertyKeys.SERIAL_KEY);
            serialKey = encrypt(key);
        }

        // The check string joins every field in envelope order and ends with the passphrase, with
        // no separators. A null field is appended as "null", and any change of order or content
        // changes the signature.
        StringBuilder check = new StringBuilder();
        check.append(vendor);
        check.append(productType);
        check.append(registerType);
        check.append(nagName);
        check.append(version);
        check.append(serialKey);
        check.append(model);
        check.append(hwidType);
        check.append(hwid);
        check.append(boardVendor);
        check.append(boardModel);
        check.append(passphrase);

        // The signed check string goes into the Check element alongside the plain fields.
        String requestXML = buildSoapEnvelope(vendor, productType, registerType, nagName, version, serialKey, model, hwidType, hwid, boardVendor, boardModel, signRequest(check.toString()));
        // Every branch in sendActivationRequest assigns a response, so only an unchecked exception
        // there leaves this call without a value.
        response = sendActivationRequest(requestXML);
        RegistrationResult result = null;

        String serialCode = null;

        try
        {
            // On success the serial element is decrypted; if decryption fails, decrypt returns
            // null and the DmiRegistration is built with a null serial code.
            if (response.isSuccess())
            {
                serialCode = response.getValue();
                serialCode = decrypt(serialCode); 
                r = new DmiRegistration(serialCode, vendor, model, hwidType, hwid, boardVendor, boardModel);
                result = new RegistrationResult(this, 1, r);
            }
            else
            {
                // Local codes -10, -9, -8 and -7 become 907 to 910 by their number, e.g. "-9"
                // becomes 909. Server codes "1", "2" and "4" to "9" become 1000 plus the code,
                // e.g. "5" becomes 1005. The code "3" and any unknown code become 100.
                if (response.getValue().equals("3")) //$NON-NLS-1$
                {
                    result = new RegistrationResult(this, 100, null);
                }
                else if (response.getValue().equals("-10")) //$NON-NLS-1$
                { // malformed url
                    result = new RegistrationResult(this, 910, null);
                }
                else if (response.getValue().equals("-9")) //$NON-NLS-1$
                { // bad response
                    result = new RegistrationResult(this, 909, null);
                }
                else if (response.getValue().equals("-8")) //$NON-NLS-1$
                { // server internal error
                    result = new RegistrationResult(this, 908, null);
                }
                else if (response.getValue().equals("-7")) //$NON-NLS-1$ 
                { // server authentication error
                    result = new RegistrationResult(this, 907, null);
                }
                else if (response.getValue().equals("2")) //$NON-NLS-1$ 
                {
                    result = new RegistrationResult(this, 1002, null);
                }
                else if (response.getValue().equals("4")) //$NON-NLS-1$ 
                {
                    result = new RegistrationResult(this, 1004, null);
                }
                else if (response.getValue().equals("1")) //$NON-NLS-1$ 
                {
                    result = new RegistrationResult(this, 1001, null);
                }
                else if (response.getValue().equals("5")) //$NON-NLS-1$ 
                {
                    result = new RegistrationResult(this, 1005, null);
                }
                else if (response.getValue().equals("6")) //$NON-NLS-1$
                {
                    result = new RegistrationResult(this, 1006, null);
                }
                else if (response.getValue().equals("7")) //$NON-NLS-1$
                {
                    result = new RegistrationResult(this, 1007, null);
                }
                else if (response.getValue().equals("8")) //$NON-NLS-1$
                {
                    result = new RegistrationResult(this, 1008, null);
                }
                else if (response.getValue().equals("9")) //$NON-NLS-1$
                {
                    result = new RegistrationResult(this, 1009, null);
                }
                else
                {
                    result = new RegistrationResult(this, 100, null);
                }
            }
        }
        catch (Exception e)
        {
            if (DebugLog.enabled) e.printStackTrace();
            result = new RegistrationResult(this, 100, null);
        }

        return result;
    }

    /*
     * Posts the SOAP activation request and reads the retval, serial or errcd
     * element from the response.
     */
    private ActivationResponse sendActivationRequest(String xmlRequest)
    {
        InputStream is = null;
        OutputStream os = null;

        ActivationResponse responseContainer = null;

        HttpURLConnection httpc = null;

        try
        {
            // Each call opens its own connection; the URL is built from the static activationUrl.
            URL url = new URL(activationUrl);
            httpc = (HttpURLConnection) url.openConnection();

            // In TEST_MODE over HTTPS, host name checking is handed to ActivationHostnameVerifier.
            if (TEST_MODE && httpc instanceof HttpsURLConnection)
            {
                ((HttpsURLConnection) httpc).setHostnameVerifier(new ActivationHostnameVerifier(this));
            }

            httpc.setConnectTimeout(connectTimeout);
            httpc.setRequestMethod("POST"); //$NON-NLS-1$
            httpc.setDoInput(true);
            httpc.setDoOutput(true);
            // SOAP 1.1 requests carry a SOAPAction header, sent here empty. The Content-Type
            // charset matches the UTF-8 bytes written below.
            httpc.addRequestProperty("SOAPAction", ""); //$NON-NLS-1$ //$NON-NLS-2$
            httpc.setRequestProperty("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$

            // The body must be written before getInputStream, which sends the request and reads
            // the reply; an HTTP error status makes getInputStream throw IOException, handled
            // further down.
            os = httpc.getOutputStream();
            os.write(xmlRequest.getBytes("UTF-8")); //$NON-NLS-1$
            os.close();

            is = httpc.getInputStream();
            int ch;
            StringBuffer sb = new StringBuffer(2048);

            // The body is read byte by byte and each byte is cast to char, so it is treated as
            // single-byte text; a multi-byte UTF-8 character becomes several chars.
            while ((ch = is.read()) != -1)
            {
                sb.append((char) ch);
            }
            // close stream
            is.close();

            String response = sb.toString();
            String str_retval_start = "<retval>"; //$NON-NLS-1$
            String str_retval_end = "</retval>"; //$NON-NLS-1$
            // Parsing is a plain search for the first start and end tags, not XML parsing. For
            // example, "<retval>success</retval><serial>ABC</serial>" yields success with serial
            // "ABC", and a missing tag gives "-9". An end tag placed before its start tag makes
            // substring throw StringIndexOutOfBoundsException, which is not caught here.
            int idx_start = response.indexOf(str_retval_start);
            int idx_end = response.indexOf(str_retval_end);

            if (idx_start >= 0 && idx_end >= 0)
            {
                String retval = response.substring((idx_start + str_retval_start.length()), idx_end);

                // Only the exact text "success" counts; any other retval, such as "fail", sends
                // the search to the errcd element.
                if (retval.equals("success")) { //$NON-NLS-1$
                    String str_serial_start = "<serial>"; //$NON-NLS-1$
                    String str_serial_end = "</serial>"; //$NON-NLS-1$
                    idx_start = response.indexOf(str_serial_start);
                    idx_end = response.indexOf(str_serial_end);

                    if (idx_start >= 0 && idx_end >= 0)
                    {
                        String serial = response.substring((idx_start + str_serial_start.length()), idx_end);
                        responseContainer = new ActivationResponse(true, serial, null);
                    }
                    else
                    {
                        responseContainer = new ActivationResponse(false, "-9", null); // bad xml //$NON-NLS-1$
                    }
                }
                else
                {
                    String str_err_start = "<errcd>"; //$NON-NLS-1$
                    String str_err_end = "</errcd>"; //$NON-NLS-1$
                    idx_start = response.indexOf(str_err_start);
                    idx_end = response.indexOf(str_err_end);

                    if (idx_start >= 0 && idx_end >= 0)
                    {
                        String err_cd = response.substring((idx_start + str_err_start.length()), idx_end);
                        responseContainer = new ActivationResponse(false, err_cd, null);
                    }
                    else
                    {
                        responseContainer = new ActivationResponse(false, "-9", null); // bad xml //$NON-NLS-1$
                    }
                }
            }
            else
            {
                responseContainer = new ActivationResponse(false, "-9", null); // bad xml //$NON-NLS-1$
            }
        }
        catch (MalformedURLException e)
        {
            if (DebugLog.enabled) e.printStackTrace();
            // A MalformedURLException, or a ProtocolException from setRequestMethod below, is
            // reported as "-10".
            responseContainer = new ActivationResponse(false, "-10", null); // malformed url //$NON-NLS-1$
        }
        catch (ProtocolException e)
        {
            if (DebugLog.enabled) e.printStackTrace();
            responseContainer = new ActivationResponse(false, "-10", null); // malformed url //$NON-NLS-1$
        }
        catch (IOException e)
        {
            if (DebugLog.enabled) e.printStackTrace();

            // httpc is null only when openConnection itself failed. Otherwise the HTTP status
            // decides the code: 401 gives "-7", and 500, any other status (e.g. 404) or a failing
            // getResponseCode (which keeps the default 500) gives "-8".
            if (httpc != null)
            {
                int code = 500;

                try
                {
                    code = httpc.getResponseCode();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }

                if (code == 500)
                {
                    responseContainer = new ActivationResponse(false, "-8", null); // server internal error //$NON-NLS-1$
                }
                else if (code == 401)
                {
                    responseContainer = new ActivationResponse(false, "-7", null); // authentication error //$NON-NLS-1$
                }
                else
                {
                    responseContainer = new ActivationResponse(false, "-8", null); // server internal error //$NON-NLS-1$
                }
            }
            else
            {
                responseContainer = new ActivationResponse(false, "-10", null); // malformed url //$NON-NLS-1$
            }
        }

        return responseContainer;
    }


    /**
     * Builds the envelope by string concatenation, escaping every value. A null value comes back
     * from escapeXml as null and is appended as the text "null".
     */
    private String buildSoapEnvelope(String vendor, String productType, String registerType, String nagName, String version, String serialKey, String model, String hwidType, String hwid, String boardVendor, String boardModel, String check)
    {
        StringBuffer envelope = new StringBuffer(3072);

        // envelope tag
        envelope.append("<soapenv:Envelope\n"); //$NON-NLS-1$
        envelope.append("       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"); //$NON-NLS-1$
        envelope.append("       xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n"); //$NON-NLS-1$
        envelope.append("       xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"); //$NON-NLS-1$
        envelope.append("       xmlns:q0=\"http://license-server.example/LicenseManager/services/tfActivation/\">\n"); //$NON-NLS-1$

        // envelope body
        envelope.append("       <soapenv:Body>\n"); //$NON-NLS-1$

        // activation tag
        envelope.append("             <q0:ActivationTFOM>\n"); //$NON-NLS-1$
        envelope.append("                    <Vendor>" + escapeXml(vendor) + "</Vendor>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        // productType is written into the RegisterType element and registerType into the
        // ProductType element.
        envelope.append("                    <RegisterType>" + escapeXml(productType) + "</RegisterType>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <ProductType>" + escapeXml(registerType) + "</ProductType>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <PackageType>" + escapeXml(nagName) + "</PackageType>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <Version>" + escapeXml(version) + "</Version>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <SerialKey>" + escapeXml(serialKey) + "</SerialKey>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <Model>" + escapeXml(model) + "</Model>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <HwidType>" + escapeXml(hwidType) + "</HwidType>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <Hwid>" + escapeXml(hwid) + "</Hwid>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <BoardVendor>" + escapeXml(boardVendor) + "</BoardVendor>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("                    <BoardModel>" + escapeXml(boardModel) + "</BoardModel>\n"); //$NON-NLS-1$ //$NON-NLS-2$

        envelope.append("                    <Check>" + escapeXml(check) + "</Check>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        envelope.append("             </q0:ActivationTFOM>\n"); //$NON-NLS-1$
        envelope.append("       </soapenv:Body>\n"); //$NON-NLS-1$
        envelope.append("</soapenv:Envelope>\n"); //$NON-NLS-1$

        return envelope.toString();
    }

    /*
     * Escapes XML markup characters; null stays null.
     */
    private static String escapeXml(String value)
    {
        if (value == null)
        {
            return null;
        }

        // The "&" must be replaced first so the entities produced by the later replacements are
        // not escaped again; for example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
    }

    /**
     * A failure is printed and null returned, so callers must handle a null serial instead of an
     * exception.
     */
    private String decrypt(String encryptedData)
    {
        String serialKey = null;

        try
        {
            serialKey = CryptoUtil.decrypt(encryptedData, passphrase);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return serialKey;
    }

    /**
     * A failure is printed and null returned; the caller then sends a null serial key, which
     * appears as "null" in the check string and envelope.
     */
    private String encrypt(String plainText)
    {
        String encrypted = null;

        try
        {
            encrypted = CryptoUtil.encrypt(plainText, passphrase);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return encrypted;
    }

    /*
     * @param data string to sign
     * @return string of signed data
     */
    private String signRequest(String data)
    {
        // A new signer is made for each call; its output becomes the Check element.
        RequestSigner signer = new RequestSigner();

        return signer.sign(data);
    }
    
    /**
     * The registration must be a DmiRegistration, or the cast throws ClassCastException. It is
     * valid only if the binary check passes and the stored board vendor equals the one read now. A
     * read failure counts as invalid, while a null stored board vendor throws
     * NullPointerException, which is not caught.
     */
    @Override
    protected boolean validateSerial(com.tf.registration.Registration serial)
    {
        DmiRegistration registration = (DmiRegistration)serial;
        boolean result = isBinaryValid();
        
        String serialBoardVendor = registration.getBoardVendor();
        
        try
        {
            if (!serialBoardVendor.equals(readDmiProperty("board-vendor"))) //$NON-NLS-1$
            {
                result = false;
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            result = false;
        }
        
        return result;
    }
    
    
    /**
     * Activation is never refused at this level.
     */
    @Override
    protected boolean isActivationAllowed()
    {
        return true;
    }
   
    /**
     * Subclasses report whether their hardware-reading tool can be used; validateSerial requires
     * it to be true.
     */
    protected abstract boolean isBinaryValid();

    /**
     * Registrations are kept through PreferencesRegistrationStore.
     */
    @Override
    protected com.tf.registration.RegistrationStore createSerialStore()
    {
        return new PreferencesRegistrationStore();
    }
    
    /**
     * In TEST_MODE a set system property overrides the matching argument, and an unset one falls
     * through to readDmiValue. For example, with only tfo.activation.test.hwid set, "hwid" comes
     * from the property and "model" from the hardware. "hwid-type" has no override.
     */
    protected String readDmiProperty(String argument) throws IOException
    {
        if (TEST_MODE)
        {
            String testVendor = System.getProperty("tfo.activation.test.vendor"); //$NON-NLS-1$
            String testSystemSerial =  System.getProperty("tfo.activation.test.hwid"); //$NON-NLS-1$
            String testHwModel =  System.getProperty("tfo.activation.test.hwmodel"); //$NON-NLS-1$
            String testBoardVendor = System.getProperty("tfo.activation.test.boardvendor"); //$NON-NLS-1$
            String testBoardModel = System.getProperty("tfo.activation.test.boardmodel"); //$NON-NLS-1$
            
            if (testVendor != null && argument.equals("vendor")) //$NON-NLS-1$
            {
                if (DebugLog.enabled)
                {
                    System.err.println("[DmiActor].extractBIOS() : " + argument +" = " + testVendor); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                
                return testVendor;
            }
            else if (testSystemSerial != null && argument.equals("hwid")) //$NON-NLS-1$
            {
                if (DebugLog.enabled)
                {
                    System.err.println("[DmiActor].extractBIOS() : " + argument +" = " + testSystemSerial); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                
                return testSystemSerial;
            }
            else if (testHwModel != null && argument.equals("model")) //$NON-NLS-1$
            {
                if (DebugLog.enabled)
                {
                    System.err.println("[DmiActor].extractBIOS() : " + argument +" = " + testHwModel); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                
                return testHwModel;                
            }
            else if (testBoardVendor != null && argument.equals("board-vendor")) //$NON-NLS-1$
            {
                if (DebugLog.enabled)
                {
                    System.err.println("[DmiActor].extractBIOS() : " + argument +" = " + testBoardVendor); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                
                return testBoardVendor;
            }
            else if (testBoardModel != null && argument.equals("board-model")) //$NON-NLS-1$
            {
                if (DebugLog.enabled)
                {
                    System.err.println("[DmiActor].extractBIOS() : " + argument +" = " + testBoardModel); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                
                return testBoardModel;
            }
        }                
        
        // The subclass supplies the real value and may throw IOException.
        return readDmiValue(argument);
    }
    
    protected abstract String readDmiValue(String argument) throws IOException;    

    /**
     * On Java 6 or later, reflection walks the network interfaces in the order
     * getNetworkInterfaces returns them and takes the first non-empty hardware address. If that
     * fails, Windows falls back to ipconfig output and other platforms return a fixed message text
     * instead of an address.
     */
    protected String getMacAddress() throws IOException
    {
        String macAddress = ""; //$NON-NLS-1$

        if(PlatformUtil.isJava6OrLater())
        {
            try
            {
                Class<?> NetworkInterface = Class.forName("java.net.NetworkInterface"); //$NON-NLS-1$
                Method getNetworkInterfaces = NetworkInterface.getMethod("getNetworkInterfaces", (Class[])null); //$NON-NLS-1$
                Enumeration<?> netEnum = (Enumeration<?>) getNetworkInterfaces.invoke(NetworkInterface, (Object[])null);
    
                while(netEnum.hasMoreElements()){
                    final Object netObj = netEnum.nextElement();
                    final Method getHardwareAddress = netObj.getClass().getMethod("getHardwareAddress", (Class[])null); //$NON-NLS-1$
                    final byte[] macAddr = (byte[])getHardwareAddress.invoke(netObj, (Object[])null);
                    
                    if(macAddr == null || macAddr.length == 0)
                    {
                        continue;
                    }
                    
                    String format = ""; //$NON-NLS-1$
                    final String separator = "-"; //$NON-NLS-1$
                    
                    // macAddr is non-null here because null was skipped above, so "%02X%s" is
                    // always chosen. Each byte prints as two upper-case hex digits followed by
                    // "-", except the last, e.g. bytes 0x00, 0x1A, 0xAB give "00-1A-AB".
                    format = macAddr != null ? "%02X%s" : "%02X"; //$NON-NLS-1$ //$NON-NLS-2$
                    for (int i=0; macAddr != null && i < macAddr.length; i++)
                    {
                    	macAddress += String.format(format, macAddr[i], (i < macAddr.length - 1) ? separator : ""); //$NON-NLS-1$
                    }
                    
                    // The loop stops at the first interface that produced any text.
                    if(!macAddress.equals("")){ //$NON-NLS-1$
                    	break;
                    }                
                }
    
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        
        // The string is still empty if no interface had a hardware address or a reflection step
        // failed and was printed.
        if(macAddress.equals(""))
        {
            if(PlatformUtil.isWindows())
            {
                // The key "" is contained in every line, so the search matches the first line of
                // ipconfig output and the MAC scan starts at the line after it.
                macAddress = findMacInIpconfig(""); //$NON-NLS-1$
            }
            else
            {
                macAddress = "Sorry. Could not extract mac address.";
            }
        }

        return macAddress;
    }

    /**
     * Runs "ipconfig /all", skips to the first line containing key, then checks each later line
     * for a MAC address. It returns null when the key is never found or no line yields a candidate
     * of length 16 or 17.
     */
    protected String findMacInIpconfig(String key) throws IOException
    {
        Process ipconfigProcess = null;
        String command = "ipconfig /all"; //$NON-NLS-1$
        
        ipconfigProcess = Runtime.getRuntime().exec(command);
        BufferedReader ipconfigReader = new BufferedReader(new InputStreamReader(ipconfigProcess.getInputStream()));
        String streamLine = null;
        boolean found = false;
        
        while ((streamLine = ipconfigReader.readLine()) != null)
        {
            found = streamLine.contains(key);
            
            if (found)
            {
                break;
            }
        }
        
        String macAddress = null;
        
        if (found)
        {
            while ((streamLine = ipconfigReader.readLine()) != null)
            {
                // Each piece of the split is located in the line and the text after it is taken as
                // the candidate. For "Physical Address. . : 00-1A-2B-3C-4D-5E" the split leaves
                // the label, and the remainder "00-1A-2B-3C-4D-5E" becomes the candidate. A line
                // with no match splits to itself, leaves an empty remainder and is skipped.
                String[] result = macPattern.split(streamLine);
                
                for (int i = 0; i < result.length; i++)
                {
                    String temp = result[i];
                    int cursor = streamLine.indexOf(temp) + temp.length();
                    temp = streamLine.substring(cursor).trim();
                    
                    if (!temp.equals(""))   //$NON-NLS-1$
                    {
                        macAddress = temp.replaceAll("-", ":"); //$NON-NLS-1$ //$NON-NLS-2$
                        // Cutting two characters after the last ":" drops anything after the
                        // address: "00:1A:2B:3C:4D:5E" has its last ":" at index 14, so
                        // substring(0, 17) keeps the whole 17 characters.
                        macAddress = macAddress.substring(0, macAddress.lastIndexOf(":")+3); //$NON-NLS-1$
                        
                        // Six pairs with five separators make 17 characters; 16 is accepted as
                        // well.
                        if(macAddress.length() == 16 || macAddress.length() == 17)
                        {
                            break;
                        }
                    }
                    // A rejected candidate is cleared so it is never returned; control reaches
                    // here only when the break above was not taken.
                    macAddress = null;
                }
                
                if (macAddress != null)
                {
                    break;
                }
            }
        }
        ipconfigReader.close();
        ipconfigProcess.destroy();
        
        return macAddress;
    }

    /**
     * @see com.tf.registration.RegistrationActor#getProductLevel()
     */
    @Override
    public String getProductLevel() 
    {  
        // The text is built once and cached in activationData. For bundle activations
        // getMaskedSerialKey returns "", so the text is rebuilt on every call.
        if (activationData == null || activationData.equals(""))  //$NON-NLS-1$
        {
            activationData = getMaskedSerialKey();
        }
        
        return  activationData;
    }

    private String buildActivationData()
    {   

        // The resource template's placeholders are filled with the current hardware values. If any
        // read throws IOException, the template is returned with its placeholders unreplaced.
        activationData = RegistrationResources.getString("SID_REGISTRATION_ACTIVATION_DATA"); //$NON-NLS-1$

        try
        {
            String systemVendor = readDmiProperty("vendor"); //$NON-NLS-1$
            String systemModel = readDmiProperty("model"); //$NON-NLS-1$
            String systemUUID = readDmiProperty("hwid"); //$NON-NLS-1$
            String boardVendor = readDmiProperty("board-vendor"); //$NON-NLS-1$
            String boardModel = readDmiProperty("board-model"); //$NON-NLS-1$

            activationData = activationData.replace("%VENDOR%", systemVendor); //$NON-NLS-1$
            activationData = activationData.replace("%MODEL%", systemModel); //$NON-NLS-1$
            activationData = activationData.replace("%HWID%", systemUUID); //$NON-NLS-1$
            activationData = activationData.replace("%BOARD_MANUFACTURER%", boardVendor); //$NON-NLS-1$
            activationData = activationData.replace("%BOARD_MODEL%", boardModel); //$NON-NLS-1$

            if (!ActivationNag.isBundle())
            {
                StringBuilder sb;
                StringBuilder sb2;
                sb2 = new StringBuilder(RegistrationResources.getString("SID_REGISTRATION_ACTIVATION_DATA_SERIALKEY")); //$NON-NLS-1$
                activationData += '\n' + sb2.toString();

                String serialKey = LicenseProperties.getInstance().getStringValue(PropertyKeys.SERIAL_KEY);
                sb = new StringBuilder(serialKey);

                // Every non-dash character among the first 24 becomes "*", e.g.
                // "ABCDE-FGHIJ-KLMNO-PQRST-" becomes "*****-*****-*****-*****-". A key shorter
                // than 24 characters makes charAt throw StringIndexOutOfBoundsException, which is
                // not caught here.
                for (int i = 0; i < 24; i++)
                {
                    if (serialKey.charAt(i) != '-') sb.replace(i, i + 1, "*"); //$NON-NLS-1$
                }
                
                serialKey = sb.toString();
                
                activationData = activationData.replace("%LICENSE_KEY%", serialKey);  //$NON-NLS-1$
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return activationData;
    }

    /**
     * Bundle activations show no key line. Otherwise this also stores its text in activationData
     * as a side effect.
     */
    private String getMaskedSerialKey(){
        if (ActivationNag.isBundle()) return "";  //$NON-NLS-1$

        String serialKey = LicenseProperties.getInstance().getStringValue(PropertyKeys.SERIAL_KEY);
        // A copy with no key stored yet shows the mask alone.
        StringBuilder sb = new StringBuilder(serialKey == null ? "" : serialKey);
        // StringBuilder.replace cuts the end index down to the length, so the first 23 characters
        // are overwritten: "ABCDE-FGHIJ-KLMNO-PQRST-UVWXY" becomes
        // "*****-*****-*****-*****-UVWXY".
        sb.replace(0, 23, "*****-*****-*****-*****"); //$NON-NLS-1$

        activationData = RegistrationResources.getString("SID_REGISTRATION_ACTIVATION_DATA_SERIALKEY"); //$NON-NLS-1$
        // replace takes any CharSequence, so the builder is passed directly.
        activationData = activationData.replace("%LICENSE_KEY%", sb);

        return activationData; 
    }
}
