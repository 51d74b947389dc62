/*
 * Shows the licence's user and company in read-only text fields.
 */
package com.tf.webtop.pref;

import com.tf.webtop.license.LicenseManager;

import javax.swing.JTextField;

/**
 * The user tab of a registered product: who it is registered to.
 */
class UserInfoPage extends PrefPage {

    UserInfoPage(PreferencesDialog dialog) {
        super(dialog);
    }

    public void initialize() {
        show("IDC_USER_NAME", LicenseManager.getInstance().getUser());
        show("IDC_USER_COMPANY", LicenseManager.getInstance().getCompany());
    }

    private void show(String id, String value) {
        JTextField field = (JTextField) dialog.findControl(id);
        // A null value shows as an empty field. Editing is turned off because the page has no
        // apply, so any edits would never be stored.
        field.setText(value == null ? "" : value);
        field.setEditable(false);
    }
}
