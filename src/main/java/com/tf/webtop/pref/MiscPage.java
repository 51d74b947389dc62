package com.tf.webtop.pref;

/**
 * The appearance tab: the fonts the lists show and the look and feel, each a page of its own.
 */
class MiscPage extends PrefPage {

    private final PrefPage[] pages;

    MiscPage(PreferencesDialog dialog) {
        super(dialog);
        pages = new PrefPage[] { new FontsPage(dialog), new LookAndFeelPage(dialog) };
    }

    public void initialize() {
        for (PrefPage page : pages) {
            page.initialize();
        }
    }

    public void apply() throws ApplyFailedException, RelaunchRequiredException {
        for (PrefPage page : pages) {
            page.apply();
        }
    }

    public void cancel() {
        for (PrefPage page : pages) {
            page.cancel();
        }
    }
}
