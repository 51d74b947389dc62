package com.tf.common.manager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Product names in texts: a token @@KEY@@ is replaced by the system property tfo.product.KEY
 * (for example @@TFWRITE@@ by tfo.product.TFWRITE); a token with no value stays as it is.
 * resolve, expand and format are the same.
 */
public class ProductInfo {

    private static final Pattern TOKEN = Pattern.compile("@@([A-Za-z0-9_.]+)@@");

    private ProductInfo() {
    }

    /** @return the text with its tokens replaced; null stays null */
    public static String resolve(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = TOKEN.matcher(text);
        // StringBuffer because Matcher.appendReplacement takes one.
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = System.getProperty("tfo.product." + m.group(1));
            // quoteReplacement keeps '$' and '\' in a value literal. Without it, a value such as
            // "$1" would be read as a group reference.
            m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    public static String expand(String text) {
        return resolve(text);
    }

    public static String format(String text) {
        return resolve(text);
    }

    /** The SHA-1 of the text in hex, or null for null. */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Hashes the UTF-8 bytes. SHA-1 and UTF-8 are required on every Java platform, so the
            // catch is not expected to run.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits (0x0a gives "0a"), so the result is
                // always 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
