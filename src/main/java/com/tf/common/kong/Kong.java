package com.tf.common.kong;

import com.tf.common.awt.ScreenUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * The content of an application window. Its window calls init() when the Kong is put in it and
 * dispose() when the window closes.
 */
public class Kong extends JPanel {

    private static final long serialVersionUID = 1L;

    private KongWindow kongWindow;

    private JWindow fullWindow;

    private Container normalParent;

    public KongWindow getKongWindow() {
        return kongWindow;
    }

    final void attach(KongWindow window) {
        // The window is set before init() so that init() can reach it through getKongWindow().
        kongWindow = window;
        init();
    }

    final void detach() {
        // The window reference stays set after dispose().
        dispose();
    }

    /** Builds the content; called once the Kong is in its window. */
    protected void init() {
    }

    /** Releases the content; called when the window has closed. */
    protected void dispose() {
    }

    public boolean isEditor() {
        return false;
    }

    /** Shows the document's title in the window's title bar. */
    public void setDocumentTitle(String title) {
        if (kongWindow != null) {
            kongWindow.setTitle(title);
        }
    }

    /** The full-screen window while in full mode, else null. */
    public Object getFullWindow() {
        return fullWindow;
    }

    /** Moves the content into a window that covers the screen, or back into its own window. */
    public void setFullMode(boolean full) {
        // Asking for the current mode does nothing.
        if (full && fullWindow == null) {
            // The old parent is kept so that leaving full mode can put the content back.
            normalParent = getParent();
            if (normalParent != null) {
                normalParent.remove(this);
            }
            fullWindow = new JWindow();
            fullWindow.getContentPane().add(this, BorderLayout.CENTER);
            Rectangle screen = ScreenUtil.getScreenBounds();
            fullWindow.setBounds(screen);
            fullWindow.setVisible(true);
            // The normal window is hidden only after the full window shows.
            if (kongWindow != null) {
                kongWindow.setVisible(false);
            }
        } else if (!full && fullWindow != null) {
            fullWindow.getContentPane().remove(this);
            fullWindow.dispose();
            fullWindow = null;
            if (normalParent != null) {
                // Re-added with the CENTER constraint and validated so that the layout places it
                // again.
                normalParent.add(this, BorderLayout.CENTER);
                normalParent.validate();
            }
            if (kongWindow != null) {
                kongWindow.setVisible(true);
            }
        }
    }
}
