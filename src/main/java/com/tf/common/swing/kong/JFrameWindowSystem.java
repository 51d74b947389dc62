/*
 * Puts each Kong window in a Swing JFrame of its own. KongFrame maps the frame's AWT window events
 * onto a KongWindowSupport, which holds the Kong and the listeners. A user's close goes through
 * requestClose, so listeners can refuse it before the frame is disposed.
 */
package com.tf.common.swing.kong;

import com.tf.common.kong.AbstractWindowSystem;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.kong.KongWindowListener;
import com.tf.common.kong.KongWindowSupport;
import com.tf.common.kong.WindowSystem;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Each Kong in a JFrame of its own (tfo.kong.ws=jframe, the default).
 */
public class JFrameWindowSystem extends AbstractWindowSystem {

    public KongWindow createWindow() {
        return new KongFrame(this);
    }

    private static class KongFrame extends JFrame implements KongWindow {

        private static final long serialVersionUID = 1L;

        private final transient KongWindowSupport support;

        private final transient WindowSystem system;

        KongFrame(JFrameWindowSystem system) {
            this.system = system;
            support = new KongWindowSupport(this, system);
            // The frame never closes by itself; windowClosing calls requestClose, which disposes
            // the frame only when no listener refuses.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // The icon is set only when the window system has an app with an image; otherwise the
            // platform's default icon stays.
            if (system.getKongApp() != null && system.getKongApp().getAppImage() != null) {
                setIconImage(system.getKongApp().getAppImage());
            }
            addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e) {
                    support.fireOpened();
                }

                public void windowActivated(WindowEvent e) {
                    support.fireActivated();
                }

                public void windowDeactivated(WindowEvent e) {
                    support.fireDeactivated();
                }

                public void windowClosing(WindowEvent e) {
                    requestClose();
                }

                public void windowClosed(WindowEvent e) {
                    support.fireClosed();
                }
            });
        }

        public Kong getKong() {
            return support.getKong();
        }

        public void setKong(Kong kong) {
            // The Kong fills the content pane's centre, and support keeps it for getKong.
            getContentPane().add(kong, BorderLayout.CENTER);
            support.setKong(kong);
        }

        public WindowSystem getWindowSystem() {
            return system;
        }

        public void addKongWindowListener(KongWindowListener listener) {
            support.addListener(listener);
        }

        public boolean isFocusedWindow() {
            return isFocused();
        }

        /**
         * Dialogs such as the login one are owned by this frame, so they stay above it.
         */
        public Window getDialogOwner() {
            return this;
        }

        public boolean requestClose() {
            // If fireClosing refuses, the frame stays open and the caller gets false.
            if (!support.fireClosing()) {
                return false;
            }
            dispose();
            support.fireClosed();
            return true;
        }
    }
}
