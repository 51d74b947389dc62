package com.tf.registration.wizard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

import com.tf.registration.RegistrationActor;

/**
 * A wizard hosted by a modal dialog window.
 */
public class WizardDialog extends Wizard {
    /** the dialog window used to host the wizard host */
    private JDialog dialog;

    /**
     * Creates a modal dialog with no owner frame, so the dialog blocks input until it is hidden.
     */
    public WizardDialog(RegistrationActor registration) {
        super(registration);
        dialog = new JDialog((Frame)null, true);
        dialog.setResizable(false);
    }

    /**
     * The host panel fills the dialog, and its title is shown until a page supplies its own title.
     */
    @Override
    public void setHost(WizardHost host) {
        super.setHost(host);

        // Configure our dialog
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(host, BorderLayout.CENTER);
        dialog.setTitle(host.getTitle());
    }

    /**
     * Only the current page's close listener is attached, so closing the window acts for the page
     * on screen and for no earlier page.
     */
    @Override
    public void navigate(Class pageClass, Object arg) {
        WizardPage page = getStep(pageClass);

        // Get rid of old listeners
        if (currentStep != null) {
            WindowListener oldCloseListener = currentStep.getCloseListener();
            dialog.removeWindowListener(oldCloseListener);
        }
        // The page becomes current before onActivate runs; navigation started from onActivate
        // sets up the page it goes to, and this one is left as it is.
        currentStep = page;

        // Activate the page and set up new listeners.
        page.onActivate(arg);
        if (currentStep != page) {
            return;
        }

        WindowListener newCloseListener = page.getCloseListener();
        dialog.addWindowListener(newCloseListener);

        // Switch page
        host.getCardLayout().show(host, page.getPageId());

        // Switch title.
        if (page.getWindowTitle() != null) {
            dialog.setTitle(page.getWindowTitle());
        }
    }


    @Override
    public void setSize(int width, int height) {
        dialog.setSize(width, height);
    }

    @Override
    public void setVisibleState(boolean visible) {
        dialog.pack();

        // Keeps the packed width but fixes the height at 400 pixels, whatever height the pages
        // prefer.
        dialog.setSize(dialog.getWidth(), 400);

        dialog.setLocationRelativeTo(null);
        dialog.setVisible(visible);
    }

    /**
     * The dialog is disposed after the steps are cleared, and this wizard does not recreate it.
     */
    @Override
    public void clearSteps() {
        super.clearSteps();

        // Get rid of the dialog too.
        dialog.dispose();
    }
}
