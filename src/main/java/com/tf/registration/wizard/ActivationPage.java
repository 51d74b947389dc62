/*
 * Shows the activation step: a description chosen by whether the product is a bundle, an optional
 * gray box with the product level, and one activate action. The page listens to the registration
 * object, which calls blockInput before an activation and handleResult with its outcome. Between
 * those two calls every action is disabled and a busy glass pane covers the window. The original
 * pane is kept in savedGlassPane and restored, and then the wizard moves to the success or failure
 * step.
 */
package com.tf.registration.wizard;

import com.tf.common.help.HelpState;
import com.tf.common.manager.ProductInfo;
import com.tf.common.swing.BusyGlassPane;
import com.tf.registration.ActivationNag;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationListener;
import com.tf.registration.RegistrationResources;
import com.tf.registration.RegistrationResult;
import com.tf.webtop.ThinkfreeOffice;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Activation step
 */
public class ActivationPage extends WizardPage implements RegistrationListener {
    /**
     * Read once when the class loads. Boolean.parseBoolean gives true only for "true" in any case,
     * so an unset property shows the product-level box and a value such as "yes" hides it.
     */
    private static boolean sendingDataVisible = Boolean.parseBoolean(System.getProperty("tfo.activation.sendingdata.visible", "true"));

    /** save glass pane */
    private Component savedGlassPane = null;


    /*--------------------------------------------------------------------------------------------
     *  Lifecycle
     *--------------------------------------------------------------------------------------------*/
    public ActivationPage(Wizard wizard, RegistrationActor registration) {
        super(wizard, registration);
        // Runs after the superclass constructor has already built the whole page, so the listener
        // is registered only once the layout exists.
        getRegistration().addListener(this);
    }

    /**
     * Creates the description panel.
     */
    @Override
    protected JPanel createDescriptionPanel() {
        JPanel result = new JPanel();
        result.setOpaque(true);
        result.setBackground(Color.WHITE);
        result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));

        String desc;
        
        // The bundle check picks between two resource keys, and both texts go through
        // ProductInfo.resolve before display.
        if (ActivationNag.isBundle()) {
            desc = ProductInfo.resolve(RegistrationResources.getString("SID_REGISTRATION_ACTIVATION_DESC_BUNDLE"));
        } else {
            desc = ProductInfo.resolve(RegistrationResources.getString("SID_REGISTRATION_ACTIVATION_DESC"));
        }

        JTextArea textPanel = new JTextArea();
        textPanel.setText(desc);
        textPanel.setOpaque(false);
        textPanel.setFocusable(false);
        textPanel.setEditable(false);
        textPanel.setLineWrap(true);
        textPanel.setWrapStyleWord(true);

        JScrollPane scrollPane = null;
        // A transparent, borderless scroll pane lets the white panel show through, and it scrolls
        // only when the text is taller than its space.
        scrollPane = new JScrollPane(textPanel);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);

        result.add(scrollPane);

        if (sendingDataVisible) {
            JPanel panel = new JPanel();
            panel.setOpaque(true);
            panel.setBackground(Color.WHITE);
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

            // The registration object is already set here, because the superclass constructor
            // stores it before building the layout that calls this method.
            RegistrationActor registration = getRegistration();
            String prodLevel = registration.getProductLevel();

            JTextArea pane = new JTextArea();
            pane.setText(prodLevel);
            pane.setOpaque(true);
            pane.setFocusable(false);
            pane.setEditable(false);
            pane.setBackground(backgroundColor);

            scrollPane = new JScrollPane(pane);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.getViewport().setOpaque(true);
            scrollPane.getViewport().setBackground(backgroundColor);
            
            panel.add(scrollPane);
            result.add(panel);
        }
        return result;
    }

    @Override
    protected String getHeading() {
        return "Activation";
    }

    /**
     * Called when an activation is about to happen.
     */
    public boolean blockInput(RegistrationActor registration) {
        // Disables every action, then updateButtons copies each action's enabled flag onto its
        // button, so the buttons go gray together.
        for (int x = 0; x < getActions().length; x++) {
            getActions()[x].setEnabled(false);
        }
        updateButtons();

        JRootPane root = getRootPane();
        if (root != null) {
            // The current glass pane is remembered before the busy pane replaces it, so that
            // handleResult can put it back.
            Component glasspane = root.getGlassPane();
            if (glasspane != null) {
                this.savedGlassPane = glasspane;
                root.setGlassPane(new BusyGlassPane());
                root.getGlassPane().setVisible(true);
            }
        }
        return true;
    }

    /**
     * Called with the result of an activation.
     */
    public void handleResult(RegistrationResult result) {
        getRootPane().getGlassPane().setVisible(false);
        for (int x = 0; x < getActions().length; x++) {
            getActions()[x].setEnabled(true);
        }
        updateButtons();

        JRootPane root = getRootPane();
        if (root != null) {
            // At this point glasspane still refers to the busy pane, so it is hidden after the
            // saved pane has been reinstalled.
            Component glasspane = root.getGlassPane();
            if (glasspane != null) {
                if (this.savedGlassPane != null) {
                    root.setGlassPane(this.savedGlassPane);
                }

                glasspane.setVisible(false);
            }
        }
        // result code 1 means the activation succeeded
        boolean sucess = (result.getCode() == 1);

        // On success SuccessStep is shown and the help state is marked activated; otherwise the
        // result object is passed to RegistrationFailStep as its onActivate argument.
        if (sucess) {
            navigateTo(SuccessStep.class);
            HelpState.setActivated(true);
        } else {
            navigateTo(RegistrationFailStep.class, result);
            HelpState.setActivated(false);
        }
    }

    @Override
    protected WizardAction[] createActions() {
        // Called from the superclass constructor, before this class's own constructor body runs.
        return new WizardAction[] { new ActivateAction(this) };
    }

    @Override
    public String getPageId() {
        return "ACTIVATION";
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
