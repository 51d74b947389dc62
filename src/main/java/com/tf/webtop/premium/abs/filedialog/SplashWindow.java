/*
 * An undecorated window with a connecting message and an indeterminate progress bar, shown with a
 * wait cursor and centred on the parent. The constructor does not show it, so showing and
 * disposing it is left to the caller.
 */
package com.tf.webtop.premium.abs.filedialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A small window that shows while the remote file system is reached.
 */
public class SplashWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    public SplashWindow(Component parent) {
        // A Frame parent becomes the owner directly. Any other component gives its window
        // ancestor, and a null parent gives a window with no owner.
        super(parent == null ? null : parent instanceof Frame ? (Frame) parent : SwingUtilities.getWindowAncestor(parent));
        JLabel label = new JLabel(PremiumFileDialog.getMessageString("IDS_CONNECTING"));
        label.setBorder(BorderFactory.createEmptyBorder(12, 16, 8, 16));
        getContentPane().add(label, BorderLayout.CENTER);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        getContentPane().add(bar, BorderLayout.SOUTH);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Packing before positioning lets setLocationRelativeTo centre the window by its real
        // size.
        pack();
        setLocationRelativeTo(parent);
    }
}
