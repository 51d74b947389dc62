package com.tf.common.net.login;

import com.tf.common.kong.KongWindow;

import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks the user to log in or out of the login model, over a parent window or on its own.
 */
public class LoginController {

    private final LoginModel model;

    private final KongWindow parent;

    private JDialog dialog;

    public LoginController(LoginModel model, KongWindow parent) {
        this.model = model;
        this.parent = parent;
    }

    /** Shows the login dialog and logs in with what the user enters, off the event thread. */
    public void login() {
        // Listeners hear of the request before the dialog opens, even when the user then cancels.
        model.requestLogin();
        JTextField user = new JTextField(16);
        JPasswordField password = new JPasswordField(16);
        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new JLabel("User"));
        fields.add(user);
        fields.add(new JLabel("Password"));
        fields.add(password);
        JOptionPane pane = new JOptionPane(fields, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        Window owner = parent == null ? null : parent.getDialogOwner();
        dialog = pane.createDialog(owner, "Login");
        // The option pane's dialog is modal, so this blocks until the user answers or close()
        // hides it.
        dialog.setVisible(true);
        dialog.dispose();
        // Cleared so that a later close() does nothing.
        dialog = null;
        // Only the OK button counts; closing the window or hiding it through close() leaves
        // another value and cancels.
        if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
            return;
        }
        final String name = user.getText();
        final String secret = new String(password.getPassword());
        // The login does network I/O, so it runs on a thread of its own and the event thread stays
        // free.
        new Thread(new Runnable() {
            public void run() {
                try {
                    model.login(name, secret);
                } catch (LoginException e) {
                    // A listener's refusal shows as a warning; a server refusal only makes login
                    // return false.
                    JOptionPane.showMessageDialog(null, e.getMessage(), "Login", JOptionPane.WARNING_MESSAGE);
                }
            }
        }, "Login").start();
    }

    public void logout() {
        model.logout();
    }

    /** Brings what shows the login state up to date. */
    public void update() {
        model.refresh();
    }

    /** Closes the login dialog if it is open. */
    public void close() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    public void dispose() {
        close();
    }
}
