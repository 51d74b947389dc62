package com.tf.registration.actor.dmidecode;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationListener;
import com.tf.registration.RegistrationResult;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;

public class ActivationErrorTest {

    private static volatile int status;

    private static volatile String body;

    private static int activate() {
        RegistrationActor actor = ActivationSetup.machine();
        final int[] code = new int[1];
        actor.addListener(new RegistrationListener() {
            public boolean blockInput(RegistrationActor a) {
                return true;
            }

            public void handleResult(RegistrationResult r) {
                code[0] = r.getCode();
            }
        });
        actor.activate();
        return code[0];
    }

    @Test
    public void aMalformedAnswerAnAuthenticationErrorAndAnUnreachableServerAreReported() throws Exception {
        String store = ActivationSetup.keyStore();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, ActivationSetup.PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, ActivationSetup.PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] b = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, b.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
        ActivationSetup.trialCopy(server.getAddress().getPort());

        status = 200;
        body = "<html>not an activation answer</html>";
        assertEquals("malformed", 909, activate());
        status = 401;
        body = "denied";
        assertEquals("authentication", 907, activate());
        server.stop(0);
        assertEquals("unreachable", 908, activate());
    }
}
