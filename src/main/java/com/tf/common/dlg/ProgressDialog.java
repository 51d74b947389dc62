/*
 * Runs a background task on a daemon thread while a modal dialog blocks the calling thread. The
 * task reports success through finished(), which sets the result to 0 and closes the dialog.
 * Cancel, or any other way of closing, leaves the result at 1. The worker thread and the dialog's
 * thread both use the result, so it is volatile.
 */
package com.tf.common.dlg;

import com.tf.common.abs.AbstractDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A modal dialog with a message, a running bar and Cancel, shown while a background task runs.
 */
public class ProgressDialog {

    private final JDialog dialog;

    /**
     * Starts at 1, so a dialog closed any way other than through finished() reports a cancel.
     */
    private volatile int result = 1;

    private ProgressDialog(AbstractDialog owner, String message) {
        // Modal, so setVisible(true) in showProgress blocks until the dialog is disposed; a null
        // owner gives an empty title.
        dialog = new JDialog(owner, owner == null ? "" : owner.getTitle(), true);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar, BorderLayout.CENTER);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = 1;
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(cancel);
        panel.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
    }

    /**
     * Runs the task while the dialog shows.
     * @return 0 when the task finished, 1 when the user cancelled
     */
    public static int showProgress(AbstractDialog owner, String message, BackgroundTask task) {
        ProgressDialog progress = new ProgressDialog(owner, message);
        // The task is linked before its thread starts, so finish() called from run() reaches this
        // dialog.
        task.setOwnerDialog(progress);
        Thread worker = new Thread(task, "Progress");
        // Daemon, so a task still running after Cancel does not keep the JVM alive; Cancel only
        // closes the dialog and does not stop the thread.
        worker.setDaemon(true);
        worker.start();
        // Blocks until finished() or Cancel disposes the dialog; the result read next is 0 or 1.
        progress.dialog.setVisible(true);
        return progress.result;
    }

    void finished() {
        result = 0;
        // finished() is called from the worker thread, so the dispose is handed to the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.dispose();
            }
        });
    }

    /** Shows the wait cursor while busy. */
    public void setBusy(final boolean busy) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
            }
        });
    }
}
