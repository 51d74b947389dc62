/*
 * Pages that Wizard.getStep adds under their page ids become cards of one CardLayout, so only one
 * page shows at a time; getCardLayout lets the package switch between them.
 */
package com.tf.registration.wizard;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * The panel that shows the wizard's pages, one card each.
 */
public class WizardHost extends JPanel {

    private static final long serialVersionUID = 1L;

    private final CardLayout cards = new CardLayout();

    private final String title;

    public WizardHost(String title) {
        this.title = title;
        setLayout(cards);
    }

    CardLayout getCardLayout() {
        return cards;
    }

    String getTitle() {
        return title;
    }
}
