/*
 * Tests that a window made by the JFrame window system closes only when its listener agrees. It
 * also checks that the content's init and dispose each run once, and that the system forgets the
 * window once it is closed.
 */
package com.tf.common.kong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.swing.kong.JFrameWindowSystem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class JFrameWindowSystemTest {

    /**
     * Records each closing vote and each close; allowClose is what kongWindowClosing answers.
     */
    static class Recording implements KongWindowListener {
        final List<String> events = new ArrayList<String>();
        boolean allowClose;

        public void kongWindowOpened(KongWindow w) {
        }

        public void kongWindowActivated(KongWindow w) {
        }

        public void kongWindowDeactivated(KongWindow w) {
        }

        public boolean kongWindowClosing(KongWindow w) {
            events.add("closing");
            return allowClose;
        }

        public void kongWindowClosed(KongWindow w) {
            events.add("closed");
        }
    }

    /**
     * Counts how often the window system calls init and dispose on the content.
     */
    static class Content extends Kong {
        private static final long serialVersionUID = 1L;
        int inits;
        int disposals;

        protected void init() {
            inits++;
            setDocumentTitle("doc title");
        }

        protected void dispose() {
            disposals++;
        }
    }

    @Test
    public void aWindowClosesOnlyWhenEveryListenerAgrees() throws Exception {
        final JFrameWindowSystem system = new JFrameWindowSystem();
        final Content kong = new Content();
        final Recording listener = new Recording();
        final boolean[] closed = new boolean[2];
        // invokeAndWait runs the Swing work on the event dispatch thread and returns only when it
        // is done, so the assertions below see its results.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                KongWindow window = system.createWindow();
                window.setKong(kong);
                window.addKongWindowListener(listener);
                // With allowClose still false, the first request is refused; the second is made
                // after the listener agrees.
                closed[0] = window.requestClose();
                listener.allowClose = true;
                closed[1] = window.requestClose();
            }
        });
        assertFalse(closed[0]);
        assertTrue(closed[1]);
        assertEquals(1, kong.inits);
        // Although close was requested twice, dispose ran only once, for the request that
        // succeeded.
        assertEquals(1, kong.disposals);
        // A refused request sends "closing" but no "closed".
        assertEquals("[closing, closing, closed]", listener.events.toString());
        assertEquals(0, system.getWindowCount());
    }
}
