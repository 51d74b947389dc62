/*
 * Shows a title and message as an information balloon. It goes first to the first SWT tray item
 * when an SWT display exists, else to the first AWT tray icon, and else it is printed to standard
 * output. A click on the balloon reaches every registered action listener through clicked, with
 * the command "notice".
 */
package com.tf.common.control.notifier;

import com.tf.common.swt.SwtManager;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

/**
 * A notice shown as a balloon at the program's tray icon: the SWT tray item when there is one,
 * else the desktop's tray icon. A click on the balloon is handed to the action listeners.
 */
public class Notification {

    private String title = "";

    private String message = "";

    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    void clicked() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "notice");
        // Iterates a copy so a listener may add listeners while the event is being delivered.
        for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
            l.actionPerformed(event);
        }
    }

    /** Shows the notice; without any tray it is printed. */
    public void show() {
        // The one-element array lets the runnable hand its answer out of the SWT thread.
        final boolean[] shown = new boolean[1];
        if (SwtManager.getInstance().hasDisplay()) {
            // syncExec waits until the SWT thread has run the check, so shown is set before it is
            // read below.
            SwtManager.getInstance().getDisplay().syncExec(new Runnable() {
                public void run() {
                    shown[0] = showOnSwtTray();
                }
            });
        }
        if (!shown[0] && !showOnAwtTray()) {
            System.out.println(title + ": " + message);
        }
    }

    private boolean showOnSwtTray() {
        // Not null here, because this runs on the display's own thread.
        Display display = Display.getCurrent();
        Tray tray = display.getSystemTray();
        if (tray == null || tray.getItemCount() == 0) {
            return false;
        }
        TrayItem item = tray.getItem(0);
        ToolTip tip = item.getToolTip();
        // A missing or disposed tooltip is replaced by a new balloon on a fresh shell and attached
        // to the item.
        if (tip == null || tip.isDisposed()) {
            tip = new ToolTip(new Shell(display), SWT.BALLOON | SWT.ICON_INFORMATION);
            item.setToolTip(tip);
        }
        tip.setText(title);
        tip.setMessage(message);
        final ToolTip shownTip = tip;
        tip.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                // The listener removes itself, so a click is delivered once per showing.
                shownTip.removeListener(SWT.Selection, this);
                // The listeners run on their own thread rather than on the SWT thread.
                new Thread(new Runnable() {
                    public void run() {
                        clicked();
                    }
                }, "Notice click").start();
            }
        });
        tip.setVisible(true);
        return true;
    }

    private boolean showOnAwtTray() {
        if (!SystemTray.isSupported()) {
            return false;
        }
        TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
        if (icons.length == 0) {
            return false;
        }
        icons[0].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clicked();
            }
        });
        icons[0].displayMessage(title, message, TrayIcon.MessageType.INFO);
        return true;
    }
}
