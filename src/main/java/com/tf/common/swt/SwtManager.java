package com.tf.common.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The program's one SWT display. It is made on the thread that first asks for it, which must be
 * the thread that then runs the event loop (the main thread); other threads reach it with
 * syncExec and asyncExec.
 */
public class SwtManager {

    private static SwtManager instance;

    private Display display;

    private final List<Shell> hidden = new ArrayList<Shell>();

    private SwtManager() {
    }

    public static synchronized SwtManager getInstance() {
        if (instance == null) {
            instance = new SwtManager();
        }
        return instance;
    }

    public synchronized Display getDisplay() {
        if (display == null) {
            // Display.getDefault makes the display on the calling thread on first use, and that
            // thread becomes the UI thread.
            display = Display.getDefault();
        }
        return display;
    }

    /** Whether the display has been made. */
    public synchronized boolean hasDisplay() {
        return display != null && !display.isDisposed();
    }

    /** Makes the display and shows the windows that hideWindows hid. */
    public void showWindows() {
        final Display d = getDisplay();
        // Runs on the display thread; the hidden list is only read and changed there, so it needs
        // no lock.
        d.asyncExec(new Runnable() {
            public void run() {
                for (Shell shell : hidden) {
                    if (!shell.isDisposed()) {
                        shell.setVisible(true);
                    }
                }
                hidden.clear();
            }
        });
    }

    /** Hides the visible SWT windows. */
    public void hideWindows() {
        final Display d = getDisplay();
        d.asyncExec(new Runnable() {
            public void run() {
                // Only shells visible at this moment are hidden and remembered.
                for (Shell shell : d.getShells()) {
                    if (shell.isVisible()) {
                        shell.setVisible(false);
                        hidden.add(shell);
                    }
                }
            }
        });
    }

    /** Dispatches SWT events on this thread until the display is disposed. */
    public void runEventLoop() {
        Display d = getDisplay();
        while (!d.isDisposed()) {
            if (!d.readAndDispatch()) {
                // Sleeps until the next event rather than spinning.
                d.sleep();
            }
        }
    }
}
