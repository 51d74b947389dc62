package com.tf.webtop.pref;

import javax.swing.JPanel;

/**
 * The appearance tab: the fonts the lists show and the look and feel, each a page of its own.
 */
class MiscPage extends PrefPage {

    private final PrefPage[] pages;

    MiscPage(PreferencesDialog dialog) {
        super(dialog);
        // Both pages initialize, apply and cancel in this order.
        pages = new PrefPage[] { new FontsPage(dialog), new LookAndFeelPage(dialog) };
    }

    public void initialize() {
        for (PrefPage page : pages) {
            page.initialize();
        }
    }

    public void apply() throws ApplyFailedException, RelaunchRequiredException {
        // The first failing page stops the rest, so the look-and-feel page is then not applied.
        for (PrefPage page : pages) {
            page.apply();
        }
    }

    /** Both pages show the stored settings again; the look-and-feel list is built anew. */
    public void cancel() {
        ((JPanel) dialog.findControl("IDC_LAF_LIST_PANEL")).removeAll();
        for (PrefPage page : pages) {
            page.cancel();
        }
    }
}
