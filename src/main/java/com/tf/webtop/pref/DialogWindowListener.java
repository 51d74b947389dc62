package com.tf.webtop.pref;

import com.tf.common.util.PlatformUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A small class to listen to window events on Preferences dialog.
 */
class DialogWindowListener extends WindowAdapter {
	
	/**
	 * The parent PreferencesDialog
	 */
	final PreferencesDialog dialog;
	/**
	 * Constructor accepting a PreferencesDialog.
	 * @param dialog
	 */
	DialogWindowListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }
    public void windowOpened(WindowEvent e) {
        // Packs again on open only when the file association tab can exist, since that tab changes
        // the needed size.
        if (PlatformUtil.isFileAssociationSupported()) {
            dialog.pack();
        }
        PreferencesDialog
                .getOkButton(dialog).requestFocus();
    }

    /**
     * Closing from the title bar is treated as Cancel, so every page reverts its pending changes.
     */
    public void windowClosing(WindowEvent e) {
        dialog.cancelChanges();
    }
}
