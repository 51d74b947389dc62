/*
 * Tests WebtopSessionManager against small Kong applications of type 2 placed in windows of the
 * manager's KongApp 2. The windows are built on the event thread through invokeAndWait, so they
 * exist before the checks run. One test checks that a save failing in one document still lets a
 * later document save at shutdown. Another checks how an opened path or an empty window is found.
 * A third puts a jar listing in place and checks that DelayedWindowOpener opens a notice carrying
 * the listing's comment in KongApp 0.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.common.api.ApplicationApi;
import com.tf.common.api.Document;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongApp;
import com.tf.common.kong.WindowSystem;
import com.tf.common.manager.SessionManager;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class WebtopSessionManagerTest {

    /**
     * A bare application of type 2 holding only a path. It can take a document only while it has
     * none, and open just records the path it is given.
     */
    static class Doc extends Kong implements ApplicationApi {
        private static final long serialVersionUID = 1L;
        String path;

        Doc(String path) {
            this.path = path;
        }

        /**
         * Type 2 matches the KongApp 2 these windows are created in and the type passed to the
         * find methods.
         */
        public int getType() {
            return 2;
        }

        public boolean canOpen() {
            return path == null;
        }

        public Document getDocument() {
            return null;
        }

        public String getFilePath() {
            return path;
        }

        public Window getWindow() {
            return null;
        }

        public Document open(String filePath) {
            path = filePath;
            return null;
        }

        public boolean quit(int option) {
            return true;
        }
    }

    /** A document that the shutdown hook saves: it records the save, or fails it for bad.doc. */
    static class Saving extends Doc {
        private static final long serialVersionUID = 1L;
        boolean saved;

        Saving(String path) {
            super(path);
        }

        /**
         * Throws for bad.doc, whose window is created first, so the save loop meets a failure
         * before it reaches good.doc.
         */
        void saveEnforcelyWhenSystemShuttingDown() {
            if (path.endsWith("bad.doc")) {
                throw new IllegalStateException("disk full");
            }
            saved = true;
        }
    }

    @Test
    public void aDocumentIsSavedAtShutdownThoughAnEarlierOneFails() throws Exception {
        final WebtopSessionManager manager = new WebtopSessionManager();
        final Saving bad = new Saving("/tmp/bad.doc");
        final Saving good = new Saving("/tmp/good.doc");
        SwingUtilities.invokeAndWait(() -> {
            WindowSystem ws = manager.getKongApp(2).getWindowSystem();
            ws.createWindow().setKong(bad);
            ws.createWindow().setKong(good);
        });
        // Only good.saved is asserted; the test passes only if bad.doc's exception does not stop
        // the remaining saves.
        SessionSaveThread.invokeSaveEnforcedOnExit(new SessionSaveThread(manager, "save"));
        assertTrue(good.saved);
    }

    @Test
    public void aDocumentGoesToItsOpenWindowOrToAnEmptyOne() throws Exception {
        final WebtopSessionManager manager = new WebtopSessionManager();
        final Doc open = new Doc("/tmp/a.doc");
        final Doc empty = new Doc(null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                WindowSystem ws = manager.getKongApp(2).getWindowSystem();
                ws.createWindow().setKong(open);
                // Registers the application with the manager after it is placed in its window; the
                // find methods and getApplicationSize count these two.
                manager.initializeKong(open);
                ws.createWindow().setKong(empty);
                manager.initializeKong(empty);
            }
        });
        assertSame(open, manager.findOpendApplication(2, "/tmp/a.doc"));
        // No window holds b.doc, so null comes back.
        assertNull(manager.findOpendApplication(2, "/tmp/b.doc"));
        assertSame(empty, manager.findEmptyApplication(2));
        // KongApp 1 has no applications, so no empty one is found.
        assertNull(manager.findEmptyApplication(1));
        assertEquals(2, manager.getApplicationSize());
        assertSame(open, manager.getApplication("/tmp/a.doc"));
    }

    @Test
    public void aPendingJarUpdateOpensTheNoticeInTheKongApplicationOfItsType() throws Exception {
        File updates = Files.createTempDirectory("updates").toFile();
        // The listing names z.jar, which is not installed here, so a jar update is pending, with
        // the comment used as its release note.
        Files.write(new File(updates, "jars.properties").toPath(), "z.jar=1\ncomment=new build\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("tfo.update.url", updates.toURI().toString());
        System.setProperty("tfo.launcher.type", "WINDOWS");
        // Installs a fresh manager as the shared one, and the notice's KongApp 0 is then taken
        // from it.
        SessionManager.setManager(new WebtopSessionManager());
        KongApp notices = SessionManager.getManager().getKongApp(0);
        // run is called on the test thread, so the notice window exists as soon as it returns.
        new DelayedWindowOpener(0, notices).run();
        assertEquals(1, notices.getWindowSystem().getWindowCount());
        assertEquals("new build", ((UpdateNoticeDialog) notices.getWindowSystem().getWindow(0).getKong()).getReleaseNote());
    }
}
