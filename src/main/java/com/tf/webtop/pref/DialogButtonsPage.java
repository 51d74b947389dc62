package com.tf.webtop.pref;

import com.tf.webtop.ThinkfreeOffice;

import java.awt.event.ActionEvent;

/**
* This class handles events for buttons on setting dialog
* It doesn't have any settings belonged to it.
*/
class DialogButtonsPage extends PrefPage {

    /**
     * Parent Preferences Dialog of this button page.
     */
    final PreferencesDialog owner;
    
    /**
     * Constructor accepting a PreferencesDialog.
     * @param dialog Preferences dialog that owns this button page.
     * @param parent Preferences dialog passed to the base page.
     */
    DialogButtonsPage(PreferencesDialog dialog, PreferencesDialog parent) {
        // The same dialog is usually passed both as owner and as the base page dialog.
        super(parent);
        
        this.owner = dialog;
    }

    /**
     * Does necessary initialization for this button page.
     */
    public void initialize() {
        PreferencesDialog.getOkButton(owner).addActionListener(this);
        PreferencesDialog.getCancelButton(owner).addActionListener(this);
    }
    
    /**
     * The buttons keep no settings, so there is nothing to revert.
     */
    public void cancel() {
    }

    /**
     * Handles action events on parent dialog.
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
        
        if (source == PreferencesDialog.getOkButton(owner)) {
            // applies the settings changes
            ApplyResult result = owner.applyChanges();
            
            // A failed apply keeps the dialog open so the user can correct it; the relaunch prompt
            // is shown either way.
            if (result.doExit) {
                owner.dispose();
            }
            
            if (result.confirmRelaunch) {
                boolean shutdown = PreferencesDialog.isRelaunchConfirmed(owner);
                // On confirmation the application exits; relaunching is left to the user.
                if (shutdown) {
                    ThinkfreeOffice.exitApp();
                }
            }
            
        } else if (source == PreferencesDialog.getCancelButton(owner)) {
            owner.cancelChanges();
            owner.dispose();
        }
    }
}
