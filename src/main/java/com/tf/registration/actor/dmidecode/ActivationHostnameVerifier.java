package com.tf.registration.actor.dmidecode;

import java.net.URI;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * In test mode, accepts the activation server named by tfo.activation.server, or this machine,
 * whatever name its certificate carries.
 */
class ActivationHostnameVerifier implements HostnameVerifier {

    private final AbstractDmiActor actor;

    ActivationHostnameVerifier(AbstractDmiActor actor) {
        this.actor = actor;
    }

    public boolean verify(String hostname, SSLSession session) {
        // Read at each check, so a change to the property takes effect on the next connection.
        String server = System.getProperty("tfo.activation.server", "");
        String host = URI.create("https://" + server).getHost();
        // Only the host part is compared: "host:8443/x" in the property matches "host". "127."
        // covers loopback addresses such as 127.0.0.1.
        return hostname.equals(host) || hostname.equals("localhost") || hostname.startsWith("127.");
    }
}
