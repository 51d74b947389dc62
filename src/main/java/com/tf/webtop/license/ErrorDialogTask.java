package com.tf.webtop.license;

import com.tf.webtop.ThinkfreeOffice;

/**
 * The licence is missing: the CD-key dialog is shown, and the program ends unless a key was
 * registered in it.
 */
class ErrorDialogTask implements Runnable {

    public void run() {
        CDKeyDialog.display();
        // Checked after the dialog closes, so a key entered there keeps the program running.
        if (!LicenseManager.getInstance().isLicensed()) {
            ThinkfreeOffice.exitApp();
        }
    }
}
