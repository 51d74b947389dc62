/*
 * Points a trial activation at an HTTPS stub whose status and body are switched between calls,
 * then checks the reported codes. A 200 with a body that is not an activation answer gives 909, a
 * 401 gives 907, and a stopped server gives 908. status and body are volatile because the server
 * thread reads what the test thread sets.
 */
package com.tf.registration.actor.dmidecode;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsServer;
import com.tf.stub.server.LicenceServer;

import java.io.OutputStream;

import org.junit.Test;

public class ActivationErrorTest {

    private static volatile int status;

    private static volatile String body;

    private static int activate() {
        return ActivationSetup.activate(ActivationSetup.machine()).getCode();
    }

    @Test
    public void aMalformedAnswerAnAuthenticationErrorAndAnUnreachableServerAreReported() throws Exception {
        HttpsServer server = LicenceServer.https(0, ActivationSetup.keyStore(), ActivationSetup.PASSWORD);
        server.createContext("/", exchange -> {
            // The request is read in full before answering, whatever it holds.
            exchange.getRequestBody().readAllBytes();
            byte[] b = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, b.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
        ActivationSetup.trialCopy(server.getAddress().getPort());

        // Both fields must be set before each activation, since the handler reads them on every
        // request.
        status = 200;
        body = "<html>not an activation answer</html>";
        assertEquals("malformed", 909, activate());
        status = 401;
        body = "denied";
        assertEquals("authentication", 907, activate());
        // After stopping, nothing listens on the port, so the last activation cannot connect.
        server.stop(0);
        assertEquals("unreachable", 908, activate());
    }
}
