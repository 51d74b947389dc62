package com.tf.webtop.premium.impl.nos;

import com.tf.common.net.login.LoginSession;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;

import java.util.Map;

/**
 * The local bridge of the online storage. It logs no one in: a request is taken only from the
 * user logged in here, with the key of that session as its nos value.
 */
class NosKotakjiLogin extends KotakjiServer {

    NosKotakjiLogin(boolean daemon) {
        super(daemon);
    }

    /**
     * Always false, whatever the session, username, nos or queries: this bridge accepts no
     * username and nos pair of its own.
     */
    protected boolean authenticate(LoginSession session, String username, String nos, Map queries) {
        return false;
    }

    protected String getThreadName() {
        return "NosKotakji";
    }

    protected String getExtraHeaders() {
        return "";
    }
}
