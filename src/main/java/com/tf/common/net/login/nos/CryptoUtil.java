/*
 * Seals and opens texts with a passphrase using AES-GCM. Each call derives a 128-bit key by
 * PBKDF2-HMAC-SHA256, with 10000 rounds, from the passphrase and a salt. encrypt packs salt, nonce
 * and the cipher text with its 16-byte tag into one Base64 string, and decrypt splits it back at
 * the same fixed offsets, so both sides depend on the two length constants.
 */
package com.tf.common.net.login.nos;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts texts with a passphrase: AES-GCM under a key derived by PBKDF2 from the passphrase and
 * a random salt; the result is Base64 of salt, nonce and cipher text.
 */
public class CryptoUtil {

    /**
     * Salt length in bytes, and so the offset where the nonce starts in the packed data.
     */
    private static final int SALT = 16;

    /**
     * GCM nonce length in bytes; the cipher text therefore starts at SALT + NONCE, 28 bytes in.
     */
    private static final int NONCE = 12;

    private CryptoUtil() {
    }

    private static SecretKeySpec key(String passphrase, byte[] salt) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] key = factory.generateSecret(new PBEKeySpec(passphrase.toCharArray(), salt, 10000, 128)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    public static String encrypt(String plainText, String passphrase) throws Exception {
        // Salt and nonce are new for every call, so encrypting the same text twice gives different
        // strings.
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT];
        byte[] nonce = new byte[NONCE];
        random.nextBytes(salt);
        random.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(passphrase, salt), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // For a 5-byte text, sealed is 5 + 16 tag bytes = 21, the buffer is 16 + 12 + 21 = 49
        // bytes, and the Base64 result is 68 characters.
        return Base64.getEncoder().encodeToString(
                ByteBuffer.allocate(SALT + NONCE + sealed.length).put(salt).put(nonce).put(sealed).array());
    }

    /**
     * @throws javax.crypto.AEADBadTagException when the passphrase is wrong or the text altered
     */
    public static String decrypt(String encrypted, String passphrase) throws Exception {
        // If the decoded input is shorter than 28 bytes, the fixed-size reads below throw
        // BufferUnderflowException.
        ByteBuffer data = ByteBuffer.wrap(Base64.getDecoder().decode(encrypted));
        byte[] salt = new byte[SALT];
        byte[] nonce = new byte[NONCE];
        data.get(salt).get(nonce);
        // Everything after salt and nonce is cipher text plus tag; doFinal checks the tag before
        // it returns any text.
        byte[] sealed = new byte[data.remaining()];
        data.get(sealed);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(passphrase, salt), new GCMParameterSpec(128, nonce));
        return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
    }
}
