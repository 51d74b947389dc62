/*
 * Shows a one-time notice about the cache folder when the premium file dialog first appears on
 * screen without a logged-in user; afterwards it hands focus back to the dialog and unregisters
 * itself, so later showings stay silent.
 */
package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.OptionDialog;

import javax.swing.JOptionPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class CacheFolderNoticeListener implements AncestorListener {
    final PremiumFileDialog dialog;
    
    CacheFolderNoticeListener(PremiumFileDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void ancestorAdded(AncestorEvent evt) {
        OptionDialog.showMessage(dialog,
            PremiumFileDialog.getMessageString("IDS_NOT_LOGGEDIN_SHOW_CACHE_FOLDER"),
            PremiumFileDialog.getTitleString("IDS_MESSAGE_TITLE"), 
            JOptionPane.INFORMATION_MESSAGE);
        dialog.requestFocusInWindow();
        // Removing the listener here limits the notice to the first ancestor-added event.
        dialog.removeAncestorListener(this);
    }

    public void ancestorMoved(AncestorEvent event) {
    }
    public void ancestorRemoved(AncestorEvent event) {
    }
    
}
