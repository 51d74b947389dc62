/*
 * Logs a user into an SMB session using only the request parameters. It reads the user domain id,
 * domain id, name, URL and sync URL from the map and builds one SmbDomain from them. That domain
 * becomes both the session's current domain and the only entry of an SmbDomainsInfo keyed by the
 * server code, and then finishLogin is called. It returns true whenever no exception escapes.
 */
package com.tf.webtop.premium.impl.smb.kotakji;

import com.tf.common.net.login.LoginSession;
import com.tf.common.net.login.smb.SmbDomain;
import com.tf.common.net.login.smb.SmbDomainsInfo;
import com.tf.common.net.login.smb.SmbSession;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmbKotakjiLogin extends KotakjiServer {
	/**
	 * Keys looked up in the raw parameter map by authenticate; each value is cast to String, so a
	 * non-String value raises ClassCastException.
	 */
	private static final Object userDomainIdKey = "userDomainID";
	private static final Object domainIdKey = "domainID";
	private static final Object domainNameKey = "domainName";
	private static final Object domainUrlKey = "domainURL";
	private static final Object syncUrlKey = "syncURL";

	public SmbKotakjiLogin(boolean daemon) {
		super(daemon);
	}

	@Override
	protected boolean authenticate(LoginSession session, String userId, String serverCode, Map params) {
		SmbSession smbSession = (SmbSession)session;

		String userDomainID = (String)params.get(userDomainIdKey);
		String domainId = (String)params.get(domainIdKey);

		String domainName = (String)params.get(domainNameKey);
		String domainUrl = (String)params.get(domainUrlKey);
		String syncUrl = (String)params.get(syncUrlKey);
		// The user id is set before the ids are parsed, so it is already on the session if parsing
		// throws below.
		smbSession.setUserId(userId);

		// Both ids must be decimal integers. Integer.parseInt throws NumberFormatException on a
		// missing (null) or non-numeric value, so a bad id fails by exception rather than by
		// returning false.
		int userDomainIdInt = Integer.parseInt(userDomainID);
		int domainIdInt = Integer.parseInt(domainId);
		SmbDomain domainInfo = new SmbDomain(userDomainIdInt, domainIdInt, domainName, domainUrl, syncUrl);
		smbSession.setDomain(domainInfo);

		List domains = new ArrayList();
		domains.add(domainInfo);
		SmbDomainsInfo domainsInfo = new SmbDomainsInfo(serverCode, domains);
		smbSession.setDomainsInfo(domainsInfo);
		smbSession.finishLogin();

		return true;
	}

	@Override
	protected String getThreadName() {
		return "SmbKotakji";
	}

	@Override
	protected String getExtraHeaders() {
		return "Server: ThinkFree Kotakji - Smb\n";
	}
}
