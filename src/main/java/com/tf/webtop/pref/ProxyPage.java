/*
 * Shows and stores the proxy settings. Each text field and check box is paired with its property
 * key in two tables, so initialize and apply walk the same pairs. apply rejects a bad port before
 * storing anything, then stores every pair. If any value differs from the stored one, it throws
 * RelaunchRequiredException.
 */
package com.tf.webtop.pref;

import com.tf.webtop.ResourceManager;
import com.tf.webtop.SystemProperties;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The proxy tab: the proxy (premium.use.proxy, premium.http.proxyHost and proxyPort) and its
 * login (premium.use.auth, premium.http.proxyUsername and proxyPassword), which the main class
 * applies at start.
 */
class ProxyPage extends PrefPage {

    private static final String[][] FIELDS = { { "IDC_PROXY_HOST", "premium.http.proxyHost" },
            { "IDC_PROXY_PORT", "premium.http.proxyPort" }, { "IDC_PROXY_USER", "premium.http.proxyUsername" },
            { "IDC_PROXY_PASSWORD", "premium.http.proxyPassword" } };

    private static final String[][] CHECKS = { { "IDC_PROXY_USE", "premium.use.proxy" },
            { "IDC_PROXY_AUTH", "premium.use.auth" } };

    ProxyPage(PreferencesDialog dialog) {
        super(dialog);
    }

    public void initialize() {
        SystemProperties sp = SystemProperties.getInstance();
        for (String[] f : FIELDS) {
            ((JTextField) dialog.findControl(f[0])).setText(sp.getProperty(f[1], ""));
        }
        for (String[] c : CHECKS) {
            ((JCheckBox) dialog.findControl(c[0])).setSelected(Boolean.parseBoolean(sp.getProperty(c[1], "false")));
        }
    }

    public void apply() throws ApplyFailedException, RelaunchRequiredException {
        SystemProperties sp = SystemProperties.getInstance();
        String port = ((JTextField) dialog.findControl("IDC_PROXY_PORT")).getText().trim();
        // An empty port is allowed; otherwise one to five digits. So 8080 passes and 80a or 123456
        // do not, and because the range is not checked, 99999 passes.
        if (port.length() > 0 && !port.matches("\\d{1,5}")) {
            JOptionPane.showMessageDialog(dialog, dialog.findString("IDS_PROXY_BAD_PORT"),
                    ResourceManager.getString("FrameTitleKey"), JOptionPane.WARNING_MESSAGE);
            // Throwing before the store loops means no field is written when the port is bad.
            throw new ApplyFailedException("bad proxy port " + port);
        }
        // It uses |= rather than ||, so every pair is still stored after a change has been found.
        boolean changed = false;
        for (String[] f : FIELDS) {
            changed |= store(sp, f[1], ((JTextField) dialog.findControl(f[0])).getText().trim());
        }
        for (String[] c : CHECKS) {
            changed |= store(sp, c[1], String.valueOf(((JCheckBox) dialog.findControl(c[0])).isSelected()));
        }
        if (changed) {
            throw new RelaunchRequiredException();
        }
    }

    private static boolean store(SystemProperties sp, String key, String value) {
        // The comparison uses the same defaults that initialize shows: false for the premium.use
        // flags and empty for the rest. So an unset flag saved as false counts as no change.
        boolean changed = !value.equals(sp.getProperty(key, key.startsWith("premium.use") ? "false" : ""));
        sp.setProperty(key, value);
        return changed;
    }
}
