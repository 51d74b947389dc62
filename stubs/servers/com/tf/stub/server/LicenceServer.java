/*
 * Stand-in for the activation (licence) server, which is not part of this code and is not
 * rebuilt: an HTTPS server on 127.0.0.1 that reads each activation request and always refuses it
 * (errcd 1, which the client reports as result 1001), and refuses the old registration request
 * (answer 400). Its certificate comes from a PKCS12 key store that the test or the run makes
 * with keytool; the client trusts it through javax.net.ssl.trustStore.
 *
 *   java -cp target/test-classes com.tf.stub.server.LicenceServer PORT KEYSTORE PASSWORD
 */
package com.tf.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LicenceServer extends StandInServer {

    /** The requests received, newest last. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    public LicenceServer(int port, String keyStore, String password) throws Exception {
        super(https(port, keyStore, password));
        server.createContext("/LicenseManager/services/tfActivation", this::activate);
        server.createContext("/", this::register);
    }

    /** An HTTPS server on 127.0.0.1 with the certificate of the PKCS12 key store. */
    public static HttpsServer https(int port, String keyStore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return https;
    }

    private void activate(HttpExchange exchange) throws IOException {
        requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><activateResponse>"
                + "<retval>fail</retval><errcd>1</errcd></activateResponse></soap:Body></soap:Envelope>");
    }

    private void register(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        reply(exchange, 200, "400\n");
    }

    public static void main(String[] args) throws Exception {
        new LicenceServer(Integer.parseInt(args[0]), args[1], args[2]).start();
    }
}
