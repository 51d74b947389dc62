/*
 * Tests that encrypted text comes back only with its passphrase, and that request signatures are
 * stable and sensitive to their input.
 */
package com.tf.common.net.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tf.common.net.login.nos.CryptoUtil;

import javax.crypto.AEADBadTagException;

import org.junit.Test;

public class CryptoUtilTest {

    @Test
    public void encryptedTextComesBackWithThePassphrase() throws Exception {
        String sealed = CryptoUtil.encrypt("ABCDE-12345-FGHIJ-67890", "pass");
        // Encrypting the same text twice gives different output, yet both decrypt.
        assertNotEquals(sealed, CryptoUtil.encrypt("ABCDE-12345-FGHIJ-67890", "pass"));
        assertEquals("ABCDE-12345-FGHIJ-67890", CryptoUtil.decrypt(sealed, "pass"));
    }

    /**
     * An AEAD cipher checks a tag on decryption, so a wrong passphrase ends in AEADBadTagException
     * rather than wrong text.
     */
    @Test(expected = AEADBadTagException.class)
    public void aWrongPassphraseIsRefused() throws Exception {
        CryptoUtil.decrypt(CryptoUtil.encrypt("secret", "pass"), "other");
    }

    @Test
    public void theSignatureCoversEveryField() {
        RequestSigner signer = new RequestSigner();
        assertEquals(signer.sign("v1p2"), signer.sign("v1p2"));
        assertNotEquals(signer.sign("v1p2"), signer.sign("v1p3"));
        // The signature is 64 characters long, even for an empty input.
        assertEquals(64, signer.sign("").length());
    }
}
