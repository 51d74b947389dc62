/*
 * Shows an expiry message with the grace-period length filled in, and offers one exit action.
 * Cancelling also exits the application.
 */
package com.tf.registration.wizard;

import com.tf.common.manager.ProductInfo;
import com.tf.registration.ActivationNag;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationResources;
import com.tf.webtop.ThinkfreeOffice;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window displayed when the nag screen expires.
 */
public class ExpirePage extends WizardPage {
    public ExpirePage(Wizard wizard, RegistrationActor registration) {
        super(wizard, registration);
    }

    @Override
    protected JPanel createDescriptionPanel() {
        JPanel result = new JPanel();
        result.setOpaque(true);
        result.setBackground(Color.WHITE);
        // Two rows and one column with a single child, so the message fills the top half and the
        // bottom half stays empty.
        result.setLayout(new GridLayout(2,1));

        String desc = ProductInfo.resolve(RegistrationResources.getString("SID_REGISTRATION_EXPIRE_DESC"));
        // String.replace swaps every occurrence of the token. With a grace period of 30, each
        // %GRACE_PERIOD% becomes "30".
        desc = desc.replace("%GRACE_PERIOD%", Integer.toString(ActivationNag.getGracePeriod()));
        JTextArea pane = new JTextArea();
        pane.setText(desc);
        pane.setOpaque(true);
        pane.setBackground(Color.WHITE);

        pane.setFocusable(false);
        pane.setEditable(false);
        pane.setLineWrap(true);
        pane.setWrapStyleWord(true);

        // A borderless scroll pane with a white viewport blends into the panel, and it scrolls
        // only when the text is taller than its half of the page.
        JScrollPane scrollPane = new JScrollPane(pane);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(Color.WHITE);

        result.add(scrollPane);
        return result;
    }

    @Override
    protected String getHeading() {
        return RegistrationResources.getString("SID_REGISTRATION_EXPIRE_TITLE");
    }

    @Override
    protected WizardAction[] createActions() {
        // Exit is the only action offered on this page.
        return new WizardAction[] { new ExitAction(this) };
    }

    @Override
    public String getPageId() {
        return "EXPIRE";
    }

    @Override
    protected void onCancel() {
        ThinkfreeOffice.exitApp();
    }

    @Override
    protected String getWindowTitle() {
        return RegistrationResources.getString("SID_REGISTRATION_WINDOW_TITLE");
    }

    @Override
    protected JPanel createExtraPanel() {
        return null;
    }
}
