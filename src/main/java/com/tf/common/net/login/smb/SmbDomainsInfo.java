/*
 * Pairs a server code with an untyped domain list; SmbSession uses the code as the session key on
 * login.
 */
package com.tf.common.net.login.smb;

import java.util.List;

/**
 * The domains a server gave a user.
 */
public class SmbDomainsInfo {

    private final String serverCode;

    private final List domains;

    public SmbDomainsInfo(String serverCode, List domains) {
        this.serverCode = serverCode;
        this.domains = domains;
    }

    public String getServerCode() {
        return serverCode;
    }
}
