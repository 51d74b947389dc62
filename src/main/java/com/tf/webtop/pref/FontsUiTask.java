/*
 * A Runnable that selects one of the two font radio buttons from selectAll and clears the other.
 * It then shows the matching description and revalidates the panel so the new label text is laid
 * out.
 */
package com.tf.webtop.pref;

/**
 * Selects the fonts choice and shows its description.
 */
class FontsUiTask implements Runnable {

    final FontsPage page;

    final boolean selectAll;

    FontsUiTask(FontsPage page, boolean selectAll) {
        this.page = page;
        this.selectAll = selectAll;
    }

    public void run() {
        FontsPage.getAllFontsButton(page).setSelected(selectAll);
        FontsPage.getLogicalFontsButton(page).setSelected(!selectAll);
        FontsPage.getDescriptionLabel(page).setLabelText(selectAll ? FontsPage.getAllFontsDescription(page)
                : FontsPage.getLogicalFontsDescription(page));
        FontsPage.getPanel(page).revalidate();
    }
}
