package com.tf.webtop.pref;

import java.awt.Dimension;

/**
 * Shows PreferenceDialog 
 */
class ShowDialogTask implements Runnable {
	/**
	 * A PreferencesDialog instance.
	 */
	final PreferencesDialog dialog;

	/**
	 * Constructor accepting a PreferencesDialog.
	 * @param dialog A PreferencesDialog instance
	 */
	ShowDialogTask(PreferencesDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Runnable's run method.
	 */
	public void run() {

		// Packs on the event thread first, so the preferred height is valid before the fixed width
		// is applied.
		dialog.pack();

		// The height of dialog should be checked after pack()
		Dimension dim = dialog.getPreferredSize();
		// Keeps the fixed width and uses only the packed height; a packed height of 480 gives a
		// 620 by 480 dialog.
		dialog.setSize(PreferencesDialog.getDialogWidth(), dim.height);
        
		dialog.setLocationRelativeTo(null);
        
		dialog.setVisible(true);
		
        // set focus to the top dialog
        dialog.toFront();
	}
}
