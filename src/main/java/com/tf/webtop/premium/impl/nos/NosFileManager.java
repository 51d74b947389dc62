/*
 * Supplies the nos module's two actions to the file-manager base: the file-manager action and an
 * action that opens the server's office page in the browser. Both take their labels from the login
 * resource bundle and their icons from images loaded relative to this class.
 */
package com.tf.webtop.premium.impl.nos;

import com.tf.common.swing.IconLoader;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.BundleLoader;
import com.tf.webtop.premium.abs.filemanager.FileManagerAction;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The file manager and My Office, which opens the user's office page of the server.
 */
class NosFileManager extends PremiumFileManagerBase {

    /**
     * The bundle is looked up on each call rather than kept in a field.
     */
    private static ResourceBundleLoader resources() {
        return BundleLoader.getBundle("com.tf.webtop.resources.LoginResource");
    }

    protected FileManagerAction createFileManager() {
        return new FileManagerAction(resources().getString("IDS_FILE_MANAGER"),
                IconLoader.getIcon("com/tf/webtop/images/icon_file_manager.png", NosFileManager.class));
    }

    protected Action createOpenAction() {
        return new AbstractAction(resources().getString("IDS_MY_OFFICE"),
                IconLoader.getIcon("com/tf/webtop/images/icon_my_office.png", NosFileManager.class)) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // The page address comes from serverUrl, so the tfo.premium.server property
                // decides which server's office page opens.
                TFSystemUtil.openBrowser(NosFileManagerFactory.serverUrl("/office"));
            }
        };
    }
}
