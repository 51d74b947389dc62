package com.tf.webtop.license;

/**
 * An organization's edition: it registers the organization, and asks for the key until one is
 * registered.
 */
class EditionLicense extends NagHandler {

    public void applyState() {
        // Only an unregistered organization is asked for a key; a registered one sees nothing.
        if (!LicenseManager.getInstance().isLicensed()) {
            CDKeyDialog.display();
        }
    }

    boolean isOrganizationLicense() {
        return true;
    }
}
