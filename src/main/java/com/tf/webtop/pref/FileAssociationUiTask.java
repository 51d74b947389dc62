/*
 * A Runnable that copies the page's stored association properties into its three check boxes and
 * then revalidates their panel. It reaches the page only through the page's static accessors.
 */
package com.tf.webtop.pref;

import java.util.Properties;

/**
 * Shows the stored file associations in the page's check boxes.
 */
class FileAssociationUiTask implements Runnable {

    final FileAssociationPage page;

    FileAssociationUiTask(FileAssociationPage page) {
        this.page = page;
    }

    public void run() {
        Properties p = FileAssociationPage.getProperties(page);
        // When no properties have been loaded, the boxes keep whatever they show.
        if (p == null) {
            return;
        }
        // A missing key parses as false, so an association that was never stored shows unchecked.
        FileAssociationPage.getWordCheckBox(page).setSelected(Boolean.parseBoolean(p.getProperty(FileAssociationPage.WRITE_KEY)));
        FileAssociationPage.getCalcCheckBox(page).setSelected(Boolean.parseBoolean(p.getProperty(FileAssociationPage.CALC_KEY)));
        FileAssociationPage.getShowCheckBox(page).setSelected(Boolean.parseBoolean(p.getProperty(FileAssociationPage.SHOW_KEY)));
        FileAssociationPage.getCheckBoxPanel(page).revalidate();
    }
}
