package com.tf.registration.actor.dmidecode;

import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationListener;
import com.tf.registration.RegistrationResult;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * What an activation test needs before the actor classes load: a self-signed key store made
 * with keytool that the client trusts, test-mode hardware data and the server's address.
 */
final class ActivationSetup {

    static final String PASSWORD = "changeit";

    private ActivationSetup() {
    }

    /** Makes the key store for 127.0.0.1 and trusts it; returns its path. */
    static String keyStore() throws Exception {
        File dir = Files.createTempDirectory("licence").toFile();
        File store = new File(dir, "server.p12");
        // Runs the JDK's own keytool. The IP SAN is needed because HTTPS host checking matches an
        // IP address against subject alternative names, not the CN.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-alias", "licence", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD, "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1").inheritIO().start();
        // A keytool that hangs past 60 seconds or fails stops the setup here, instead of leaving
        // the store missing.
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        // These JVM-wide trust settings must be set before the first TLS connection, because the
        // default SSL context reads them only once.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return store.getPath();
    }

    /** Test-mode hardware data of a trial copy, sent to the server at the port. */
    static void trialCopy(int port) {
        System.setProperty("tfo.activation.server", "127.0.0.1:" + port);
        // Test mode makes the actor send the fixed hardware values set next.
        System.setProperty("tfo.activation.test", "true");
        System.setProperty("tfo.activation.test.vendor", "Example Computers");
        System.setProperty("tfo.activation.test.hwid", "0123-4567");
        System.setProperty("tfo.activation.test.hwmodel", "Model 1");
        System.setProperty("tfo.activation.test.boardvendor", "Example Boards");
        System.setProperty("tfo.activation.test.boardmodel", "Board 1");
        System.setProperty("tfo.nag.vendor", "TFN");
        System.setProperty("tfo.nag.name", "TF");
        System.setProperty("tfo.nag.level", "trial");
    }

    /** An actor whose machine answers from fixed values, standing in for the pinned dmidecode. */
    static AbstractDmiActor machine() {
        return new AbstractDmiActor() {
            // Skips the binary check so the fixed values below are used.
            protected boolean isBinaryValid() {
                return true;
            }

            protected String readDmiValue(String key) {
                // hwid-type reads as "uuid". Every other key reads as "value of " followed by the
                // key.
                return key.equals("hwid-type") ? "uuid" : "value of " + key;
            }
        };
    }

    /** Runs the actor's activation; the result it reports, or null. */
    static RegistrationResult activate(RegistrationActor actor) {
        // A one-slot array lets the anonymous listener hand the result back.
        final RegistrationResult[] result = new RegistrationResult[1];
        actor.addListener(new RegistrationListener() {
            public boolean blockInput(RegistrationActor a) {
                return true;
            }

            public void handleResult(RegistrationResult r) {
                result[0] = r;
            }
        });
        actor.activate();
        // If the listener has not been called by the time activate returns, null is returned.
        return result[0];
    }
}
