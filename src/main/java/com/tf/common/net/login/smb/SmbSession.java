package com.tf.common.net.login.smb;

import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginSession;

import java.net.URI;

/**
 * A session with the SMB storage, made by the local bridge from what the server handed it.
 */
public class SmbSession extends LoginSession {

    private SmbDomain domain;

    private SmbDomainsInfo domainsInfo;

    public void setUserId(String userId) {
        setUserName(userId);
    }

    public void setDomain(SmbDomain domain) {
        this.domain = domain;
    }

    public void setDomainsInfo(SmbDomainsInfo info) {
        this.domainsInfo = info;
    }

    /**
     * Logs the user in through the login model, as a login from the dialog: the session starts on
     * the domain's host with the server's code as key.
     */
    public void finishLogin() {
        String host = domain == null || domain.getUrl() == null ? null : URI.create(domain.getUrl()).getHost();
        ManagerBase.getInstance().getLoginModel().login(this, host, domainsInfo == null ? null : domainsInfo.getServerCode());
    }
}
