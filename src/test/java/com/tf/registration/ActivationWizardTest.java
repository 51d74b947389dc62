/*
 * Runs the activation nag on its own thread for a trial setup whose activation server is the
 * loopback port 1. It then drives the Swing wizard like a user: accept the licence, press Next,
 * press Activate and wait for the failure step. The helpers poll every 50 ms for up to 200 tries,
 * about ten seconds, because windows and steps appear asynchronously. Clicks run on the event
 * thread through invokeAndWait.
 */
package com.tf.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tf.registration.impl.def.DefaultRegistrationFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ActivationWizardTest {

    /**
     * Returns the first showing JDialog whose title equals the given one exactly, or fails with an
     * AssertionError after about ten seconds.
     */
    private static JDialog await(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    /** The shown component of the type whose text is the given one, or null. */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        // Depth first: a matching child is returned before its own children are searched, and only
        // buttons and text areas carry text here, so components of any other type never match.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                String t = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                        : child instanceof JTextArea ? ((JTextArea) child).getText() : null;
                if (t != null && t.contains(text)) {
                    return type.cast(child);
                }
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(final AbstractButton b) throws Exception {
        assertNotNull(b);
        // invokeAndWait returns once the click and its listeners have run on the event thread.
        SwingUtilities.invokeAndWait(() -> b.doClick());
    }

    @Test
    public void aTrialIsNaggedWithTheWizardAndAnActivationThatFailsShowsItsCode() throws Exception {
        // Set before the factory is installed and the nag runs; port 1 on loopback gives
        // activation no server to reach.
        System.setProperty("tfo.nag.level", "trial");
        System.setProperty("tfo.nag.vendor", "TFN");
        System.setProperty("tfo.nag.name", "TF");
        System.setProperty("tfo.activation.server", "127.0.0.1:1");
        RegistrationFactory.setFactory(new DefaultRegistrationFactory());
        // Clearing the stored flag first lets the later assertion show that accepting in the
        // wizard is what sets it.
        RegistrationFactory.getActorInstance().getSerialStore().setEulaAccepted(false);
        // Run off the test thread because, as the isAlive check shows, the nag does not return
        // while the wizard is open.
        Thread nag = new Thread(() -> ActivationNag.showNagIfNeeded());
        nag.start();
        JDialog wizard = await("License Agreement");
        click(find(wizard, JRadioButton.class, "I accept"));
        click(find(wizard, AbstractButton.class, "Next"));
        // The later searches keep using the first dialog reference, so the activation step is
        // expected in that same window.
        await("Product Activation");
        assertTrue(RegistrationFactory.getActorInstance().getSerialStore().isEulaAccepted());
        click(find(wizard, AbstractButton.class, "Activate"));
        JTextArea failure = null;
        // Activation finishes asynchronously, so the failure text is polled for about ten seconds.
        for (int i = 0; i < 200 && failure == null; i++) {
            Thread.sleep(50);
            failure = find(wizard, JTextArea.class, "did not succeed");
        }
        assertNotNull("the failure step shows", failure);
        assertTrue(failure.getText(), failure.getText().contains("code 102"));
        assertEquals(Boolean.TRUE, Boolean.valueOf(nag.isAlive()));
        // Hiding the wizard lets the nag thread finish, and join waits at most five seconds for
        // it.
        SwingUtilities.invokeAndWait(() -> wizard.setVisible(false));
        nag.join(5000);
    }
}
