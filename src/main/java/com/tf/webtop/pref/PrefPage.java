package com.tf.webtop.pref;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/**
 * A page of the settings dialog: it reads its controls from the dialog, applies or reverts the
 * changes, and listens to its controls.
 */
abstract class PrefPage implements ActionListener {

    final PreferencesDialog dialog;

    PrefPage(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    /** Reads the controls and shows the current settings. */
    public abstract void initialize();

    /** Stores the page's changes. */
    public void apply() throws ApplyFailedException, RelaunchRequiredException {
    }

    /** Drops the page's changes: the controls show the stored settings again. */
    public void cancel() {
        // Pages that add listeners or items in initialize must guard against adding them twice
        // when this runs.
        initialize();
    }

    public void actionPerformed(ActionEvent e) {
    }

    /** Shows the dialog's text of the key in the description area. */
    void setDescriptionText(JTextArea area, String key) {
        if (area != null) {
            // A null area is skipped, so a page without that control still initializes.
            area.setText(dialog.findString(key));
        }
    }
}
