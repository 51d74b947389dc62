/*
 * Exercises the tray's Login/Logout action end to end against a local SignInServer that accepts
 * only alice/secret. Setup sets the premium properties, installs a WebtopApplicationManager and
 * initialises the premium module, then keeps the action. Each step triggers the action on the
 * event dispatch thread, finds the modal dialog it opens by title, fills or presses its
 * components, and polls the shared LoginModel and the action's name. The single test runs in
 * order: a refused password, a login, a logout warning closed and then cancelled, a logout that
 * turns the warning off, and a final logout that shows no warning.
 */
package com.tf.webtop.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginModel;
import com.tf.stub.server.SignInServer;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.WebtopApplicationManager;
import com.tf.webtop.WebtopSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The tray's Login/Logout item, as the premium module that the program loads joins it. */
public class PremiumLoginTest {

    private static SignInServer server;

    private static Action loginItem;

    @BeforeClass
    public static void premium() throws Exception {
        // Port 0 lets the server pick a free port. getPort below gives the one it took.
        server = new SignInServer(0, "alice", "secret", null);
        server.start();
        System.setProperty("tfo.premium", "true");
        System.setProperty("tfo.storage.enabled", "false");
        // These properties are set before initPremium so the module reads them when it starts.
        System.setProperty("tfo.premium.server", "http://127.0.0.1:" + server.getPort());
        ManagerBase.setInstance(new WebtopApplicationManager());
        WebtopSupport.getInstance().initPremium();
        loginItem = WebtopSupport.getInstance().getPremium().getLoginManager().getLoginAction();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static LoginModel model() {
        return ManagerBase.getInstance().getLoginModel();
    }

    /** The modal dialog of the title that the item opens, once it shows; null when none does. */
    private static Dialog awaitDialog(String title, int millis) throws Exception {
        // Polls every 50 ms, millis / 50 times: 5000 gives 100 tries and 200 gives 4.
        for (int i = 0; i < millis / 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Depth-first search for a component of the given kind. When text is given, only buttons with
     * that text match, so kind must then be a button type. index is how many earlier matches to
     * skip, and a nested search starts from the index passed in.
     */
    private static <T extends Component> T find(Container c, Class<T> kind, String text, int index) {
        for (Component child : c.getComponents()) {
            if (kind.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                if (index-- == 0) {
                    return kind.cast(child);
                }
            } else if (child instanceof Container) {
                T found = find((Container) child, kind, text, index);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(final Dialog dialog, final String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, button, 0).doClick());
    }

    private static void select() {
        // invokeLater, because the action can open a modal dialog that would block an
        // invokeAndWait until it closed.
        SwingUtilities.invokeLater(() -> loginItem.actionPerformed(null));
    }

    private static void logIn(String password) throws Exception {
        select();
        Dialog dialog = awaitDialog("Login", 5000);
        SwingUtilities.invokeAndWait(() -> {
            // The first text component gets the user name and the second the password.
            find(dialog, JTextComponent.class, null, 0).setText("alice");
            find(dialog, JTextComponent.class, null, 1).setText(password);
        });
        press(dialog, "OK");
    }

    /** Waits until the session and then the item, which listeners update after it, show the state. */
    private static boolean awaitLoggedIn(boolean state) throws Exception {
        String name = state ? "Log Out" : "Log In";
        // Tries up to 100 times, 50 ms apart (about 5 s), until both the session and the item's
        // name match the state. The result checks only the session.
        for (int i = 0; i < 100
                && (model().isLoggedIn() != state || !name.equals(loginItem.getValue(Action.NAME))); i++) {
            Thread.sleep(50);
        }
        return model().isLoggedIn() == state;
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        logIn("wrong");
        // A refused login shows a dialog titled "Log In", distinct from the "Login" entry dialog,
        // and it holds a JOptionPane.
        Dialog refused = awaitDialog("Log In", 5000);
        assertTrue("the refusal is told", refused != null
                && find(refused, JOptionPane.class, null, 0) != null);
        assertFalse(model().isLoggedIn());
        press(refused, "OK");

        logIn("secret");
        assertTrue(awaitLoggedIn(true));
        assertEquals("alice", model().getUserId());
        assertEquals("Log Out", loginItem.getValue(Action.NAME));

        // Logging out warns first: closing it or Cancel keeps the session, OK with "do not warn" ends it.
        select();
        // Closing the warning window must count as declining the logout.
        Dialog closed = awaitDialog("Online Storage", 5000);
        SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        // An empty task queued after the close runs only once the events the close caused have
        // been handled.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(model().isLoggedIn());
        select();
        press(awaitDialog("Online Storage", 5000), "Cancel");
        assertTrue(model().isLoggedIn());
        select();
        Dialog warning = awaitDialog("Online Storage", 5000);
        // Ticks the box first so that OK both logs out and turns the warning off.
        press(warning, "Do not warn me again");
        press(warning, "OK");
        assertTrue(awaitLoggedIn(false));
        assertEquals("Log In", loginItem.getValue(Action.NAME));
        assertFalse(SystemProperties.getInstance().isOfflineWarningShown());

        logIn("secret");
        assertTrue(awaitLoggedIn(true));
        select();
        // With the warning off, selecting the item logs out at once. The next line checks for
        // about 200 ms that no warning appeared.
        assertTrue("no warning once it is turned off", awaitLoggedIn(false));
        assertNull(awaitDialog("Online Storage", 200));
    }
}
