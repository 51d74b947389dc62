package com.tf.webtop;

import com.tf.common.util.TFSystemUtil;

import java.net.URL;

/**
 * The kinds of update and how each is run: a new installer is opened from its URL; new jar files
 * are applied by the launcher at its next start, so the program ends (its windows asked) to let
 * it; a newer release is offered on the download page (-Dtfo.download.page, else the folder of
 * the version answer, tfo.updater.powertool.versionurl).
 */
enum ComponentKeys {
    INSTALLER, JAR_FILES, OPEN_DOWNLOAD_PAGE;

    void execute() {
        switch (this) {
            case INSTALLER:
                URL url = UpdateManager.getInstance().getUpdateUrl();
                if (url != null) {
                    TFSystemUtil.openUrl(url.toString());
                }
                break;
            case JAR_FILES:
                SystemProperties.getInstance().setUpdateAvailable(true);
                // Ends the program after flagging the update.
                ThinkfreeOffice.exitApp();
                break;
            default:
                // An empty property gives lastIndexOf -1 and so an empty fallback. For
                // "a/b/version.xml" the fallback is "a/b/".
                String version = System.getProperty("tfo.updater.powertool.versionurl", "");
                // The fallback is computed even when tfo.download.page is set.
                TFSystemUtil.openUrl(System.getProperty("tfo.download.page",
                        version.substring(0, version.lastIndexOf('/') + 1)));
                break;
        }
    }
}
