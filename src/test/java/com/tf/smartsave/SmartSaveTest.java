/*
 * Runs smart save end to end against a local SignInServer that accepts user alice and writes
 * uploads into a temporary folder. The class switches premium mode on, points the premium server
 * at the stub and logs in once. Each test saves through the current saver and store handler, waits
 * for the file to land in the folder and reads the upload dialog's table for a row's state and
 * button panel. Tests share the server, folder and login, and one test restarts the server on the
 * same port.
 */
package com.tf.smartsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.kong.Kong;
import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginModel;
import com.tf.io.StoreHandlerRegistry;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.smartsave.notifier.NoticeWindow;
import com.tf.stub.server.SignInServer;
import com.tf.webtop.WebtopApplicationManager;
import com.tf.webtop.WebtopSupport;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Documents saved while logged in to the premium storage, as the program joins smart save. */
public class SmartSaveTest {

    private static File folder;

    private static SignInServer server;

    @BeforeClass
    public static void logIn() throws Exception {
        folder = Files.createTempDirectory("webdav").toFile();
        server = new SignInServer(0, "alice", "secret", folder);
        server.start();
        // The properties are set before the application manager is installed and premium support
        // is initialised, so both see them; the login must then succeed with the stub's
        // credentials.
        System.setProperty("tfo.premium", "true");
        System.setProperty("tfo.storage.enabled", "false");
        System.setProperty("tfo.premium.server", "http://127.0.0.1:" + server.getPort());
        ManagerBase.setInstance(new WebtopApplicationManager());
        WebtopSupport.getInstance().initPremium();
        assertTrue(model().login("alice", "secret"));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static LoginModel model() {
        return ManagerBase.getInstance().getLoginModel();
    }

    /** Saves as an editor does: the saver in force hears of it, the handler gets the copy. */
    private static void save(String name, byte[] data) throws Exception {
        // The URL ends in the plain name, while the cached copy is named with ".sbf", the name the
        // upload dialog lists and the table lookup matches.
        String url = SmartSaveUtil.buildWebdavUrl() + name;
        XFUtil.getSaver().saveFile((Kong) null, url, false);
        // Each copy goes into a fresh temporary directory, so two saves never share a path.
        File copy = new File(Files.createTempDirectory("copy").toFile(), name + ".sbf");
        Files.write(copy.toPath(), data);
        StoreHandlerRegistry.getHandler().cacheFile(new XFile(copy.getPath()), url);
    }

    private static boolean arrives(String name, int length) throws Exception {
        File file = new File(folder, name);
        // Waits up to 200 × 50 ms, about ten seconds, for the served file to reach the byte
        // length; a missing file has length 0, so an expected length of 0 would pass at once.
        for (int i = 0; i < 200 && file.length() != length; i++) {
            Thread.sleep(50);
        }
        return file.length() == length;
    }

    /** The cell of the upload's row in the upload dialog, once the row shows the state. */
    private static Object cell(String name, int column, int state) throws Exception {
        // A one-element array lets the lambda run by invokeAndWait hand a value back.
        final Object[] found = new Object[1];
        for (int i = 0; i < 200 && found[0] == null; i++) {
            Thread.sleep(50);
            // The table is read on the event thread on every try; column 0 holds the listed name
            // and column 2 a StatusValue whose state must match. If several rows match, the last
            // one wins.
            SwingUtilities.invokeAndWait(() -> {
                JTable table = (JTable) SmartSaveDialog.getInstance().getComponent();
                for (int r = 0; r < table.getRowCount(); r++) {
                    if (table.getModel().getValueAt(r, 0).equals(name + ".sbf")
                            && ((StatusValue) table.getModel().getValueAt(r, 2)).getState() == state) {
                        found[0] = table.getModel().getValueAt(r, column);
                    }
                }
            });
        }
        return found[0];
    }

    private static void press(Object panel, int button) throws Exception {
        // button is an index into the panel's getButton; the click has run when invokeAndWait
        // returns.
        SwingUtilities.invokeAndWait(() -> ((UploadButtonPanel) panel).getButton(button).doClick());
    }

    @Test
    public void aSavedDocumentIsCachedThenUploaded() throws Exception {
        save("memo.txt", "hello".getBytes());
        assertTrue(arrives("memo.txt", 5));
        // The status cell of the row in state 108 must print as "Uploaded".
        assertEquals("Uploaded", cell("memo.txt", 2, 108).toString());
    }

    @Test
    public void aFailedUploadIsNoticedAndItsRetrySends() throws Exception {
        // The port is kept so the server can come back at the same address the saved URL points
        // to.
        int port = server.getPort();
        server.stop();
        save("plan.txt", "draft".getBytes());
        // With the server down, the row must reach state 105, and its column 3 cell is the button
        // panel used for the retry.
        Object row = cell("plan.txt", 3, 105);
        assertTrue("the row shows the failure", row != null);
        boolean noticed = false;
        for (int i = 0; i < 100 && !noticed; i++) {
            for (Window w : Window.getWindows()) {
                // Any showing NoticeWindow counts, polled for up to 100 × 50 ms.
                noticed |= w instanceof NoticeWindow && w.isShowing();
            }
            Thread.sleep(50);
        }
        assertTrue("the notice slides in", noticed);

        // A new server on the same port and folder; button 1 of the failed row sends again, and
        // the five bytes of "draft" must arrive.
        server = new SignInServer(port, "alice", "secret", folder);
        server.start();
        press(row, 1);
        assertTrue(arrives("plan.txt", 5));
    }

    @Test
    public void aQueuedUploadIsCancelledAndNoLoginWhileOneRuns() throws Exception {
        // 16 << 20 is 16 MiB of zeros, sized so that the upload is still running while the next
        // save waits behind it.
        save("big.bin", new byte[16 << 20]);
        save("small.txt", "small".getBytes());
        // Button 0 is pressed on the waiting row in state 107; the later assertions check that
        // this file is never sent.
        press(cell("small.txt", 3, 107), 0);
        try {
            // The login must throw LoginException while the upload runs; returning normally fails
            // the test.
            model().login("alice", "secret");
            fail("a login while an upload runs is refused");
        } catch (LoginException expected) {
        }
        assertTrue(arrives("big.bin", 16 << 20));
        // The extra half second gives any upload of the cancelled file time to land before its
        // absence is asserted.
        Thread.sleep(500);
        assertFalse("the cancelled upload is not sent", new File(folder, "small.txt").exists());

        // Save As keeps the cancelled copy on the local disk, under the name typed.
        Object cancelled = cell("small.txt", 3, 103);
        // invokeLater rather than invokeAndWait, since the click opens a modal Save As dialog and
        // a modal dialog's display does not return until it closes.
        SwingUtilities.invokeLater(() -> ((UploadButtonPanel) cancelled).getButton(2).doClick());
        File kept = new File(Files.createTempDirectory("kept").toFile(), "small");
        JFileChooser local = null;
        for (int i = 0; i < 200 && local == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && "Save As".equals(((JDialog) w).getTitle())) {
                    // The chooser is the first tab of a tabbed pane that is the dialog's first
                    // content component; this cast chain depends on that layout.
                    local = (JFileChooser) ((JTabbedPane) ((JDialog) w).getContentPane().getComponent(0)).getComponentAt(0);
                }
            }
        }
        // Copied into an effectively final variable so the lambda can use it.
        JFileChooser chooser = local;
        SwingUtilities.invokeAndWait(() -> {
            // Approving on the event thread writes the five bytes of "small" under the typed name,
            // which is then polled for.
            chooser.setSelectedFile(kept);
            chooser.approveSelection();
        });
        for (int i = 0; i < 100 && kept.length() != 5; i++) {
            Thread.sleep(50);
        }
        assertEquals(5, kept.length());
    }
}
