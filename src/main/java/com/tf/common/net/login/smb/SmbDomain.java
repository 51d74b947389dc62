/*
 * Holds, as given at construction, one domain's numbers, name and addresses; only the URL is read
 * back, and SmbSession logs in to that URL's host.
 */
package com.tf.common.net.login.smb;

/**
 * A domain that a user of the SMB storage belongs to.
 */
public class SmbDomain {

    private final int userDomainId;

    private final int domainId;

    private final String name;

    private final String url;

    private final String syncUrl;

    public SmbDomain(int userDomainId, int domainId, String name, String url, String syncUrl) {
        this.userDomainId = userDomainId;
        this.domainId = domainId;
        this.name = name;
        this.url = url;
        this.syncUrl = syncUrl;
    }

    public String getUrl() {
        return url;
    }
}
