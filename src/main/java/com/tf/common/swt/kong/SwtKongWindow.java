/*
 * Shows a Kong inside SWT by embedding an AWT frame in an SWT composite. The composite sits either
 * in a shell made for this window or in a closable tab of a given folder. Each SWT call goes
 * through sync onto the display's thread, while the AWT frame is used directly. KongWindowSupport
 * holds the Kong and the listeners; SWT close, activate, deactivate and dispose events are
 * forwarded to it, and a close that a listener refuses is cancelled.
 */
package com.tf.common.swt.kong;

import com.tf.common.kong.AbstractWindowSystem;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.kong.KongWindowListener;
import com.tf.common.kong.KongWindowSupport;
import com.tf.common.kong.WindowSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.WindowConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A Kong window inside SWT: an AWT frame embedded in an SWT composite, which is either a shell of
 * its own or a tab of a folder. SWT calls run on the display's thread.
 */
class SwtKongWindow implements KongWindow {

    private final Display display;

    private final WindowSystem system;

    private final KongWindowSupport support;

    /**
     * This window's own shell, or in tab mode the folder's shell, so shell calls then act on the
     * whole folder window.
     */
    private Shell shell;

    /**
     * Null in shell mode; most methods test it to choose between tab and shell behaviour.
     */
    private CTabItem tab;

    /**
     * Made on the display thread in the constructor; setKong and the focus and owner queries
     * assume it exists.
     */
    private Frame frame;

    SwtKongWindow(AbstractWindowSystem system, Display display, final CTabFolder folder) {
        this.system = system;
        this.display = display;
        this.support = new KongWindowSupport(this, system);
        sync(new Runnable() {
            public void run() {
                Composite parent;
                if (folder == null) {
                    shell = new Shell(SwtKongWindow.this.display);
                    shell.setLayout(new FillLayout());
                    parent = shell;
                    shell.addListener(SWT.Close, new Listener() {
                        public void handleEvent(Event e) {
                            // Setting doit to false cancels the close, so a listener's refusal
                            // keeps the shell open.
                            e.doit = support.fireClosing();
                        }
                    });
                    shell.addListener(SWT.Activate, new Listener() {
                        public void handleEvent(Event e) {
                            support.fireActivated();
                        }
                    });
                    shell.addListener(SWT.Deactivate, new Listener() {
                        public void handleEvent(Event e) {
                            support.fireDeactivated();
                        }
                    });
                } else {
                    shell = folder.getShell();
                    tab = new CTabItem(folder, SWT.CLOSE);
                    parent = folder;
                    // Each window adds its own listener to the shared folder, which is why the
                    // closing item is checked against this window's tab.
                    folder.addCTabFolder2Listener(new CTabFolder2Adapter() {
                        public void close(CTabFolderEvent e) {
                            if (e.item == tab) {
                                e.doit = support.fireClosing();
                            }
                        }
                    });
                }
                // SWT_AWT.new_Frame needs a composite with SWT.EMBEDDED. In tab mode the composite
                // becomes the tab's control; otherwise it fills the shell through FillLayout.
                Composite embedded = new Composite(parent, SWT.EMBEDDED | SWT.NO_BACKGROUND);
                if (tab != null) {
                    tab.setControl(embedded);
                }
                // Any disposal of the composite reaches the listeners as closed, whether it comes
                // from a closed shell, a closed tab or requestClose.
                embedded.addListener(SWT.Dispose, new Listener() {
                    public void handleEvent(Event e) {
                        support.fireClosed();
                    }
                });
                frame = SWT_AWT.new_Frame(embedded);
            }
        });
        // Fired on the calling thread after sync returns, when the frame already exists.
        support.fireOpened();
    }

    /**
     * On the display's thread the task runs at once. From any other thread, syncExec blocks until
     * the task has run, so callers can read what it wrote.
     */
    private void sync(Runnable task) {
        if (Display.getCurrent() == display) {
            task.run();
        } else {
            display.syncExec(task);
        }
    }

    public Kong getKong() {
        return support.getKong();
    }

    public void setKong(Kong kong) {
        frame.add(kong, BorderLayout.CENTER);
        support.setKong(kong);
        // Lays out the frame again so the newly added Kong is sized and shown.
        frame.validate();
    }

    public WindowSystem getWindowSystem() {
        return system;
    }

    public void addKongWindowListener(KongWindowListener listener) {
        support.addListener(listener);
    }

    public void setTitle(final String title) {
        sync(new Runnable() {
            public void run() {
                if (tab != null) {
                    tab.setText(title);
                } else {
                    shell.setText(title);
                }
            }
        });
    }

    /**
     * In tab mode these are the bounds of the folder's shell, not of the tab.
     */
    public Rectangle getBounds() {
        final Rectangle r = new Rectangle();
        sync(new Runnable() {
            public void run() {
                org.eclipse.swt.graphics.Rectangle b = shell.getBounds();
                r.setBounds(b.x, b.y, b.width, b.height);
            }
        });
        return r;
    }

    public void setBounds(final int x, final int y, final int width, final int height) {
        sync(new Runnable() {
            public void run() {
                // A tab cannot be placed on its own, so bounds are ignored in tab mode.
                if (tab == null) {
                    shell.setBounds(x, y, width, height);
                }
            }
        });
    }

    public int getExtendedState() {
        // A one-element array carries the result out of the runnable.
        final int[] state = new int[1];
        sync(new Runnable() {
            public void run() {
                // Minimized wins over maximized when both hold.
                state[0] = shell.getMinimized() ? Frame.ICONIFIED
                        : shell.getMaximized() ? Frame.MAXIMIZED_BOTH : Frame.NORMAL;
            }
        });
        return state[0];
    }

    public void setExtendedState(final int state) {
        sync(new Runnable() {
            public void run() {
                shell.setMinimized((state & Frame.ICONIFIED) != 0);
                // Both maximize bits must be set. MAXIMIZED_HORIZ alone (2) gives 2 & 6 = 2, not
                // 6, so the shell is not maximized, while state 7 asks for both minimized and
                // maximized.
                shell.setMaximized((state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH);
            }
        });
    }

    /**
     * This is a fixed value; the window keeps no close operation that can be set.
     */
    public int getDefaultCloseOperation() {
        return WindowConstants.DISPOSE_ON_CLOSE;
    }

    public void setVisible(final boolean visible) {
        sync(new Runnable() {
            public void run() {
                // Selecting the tab first brings this Kong forward. In tab mode, hiding hides the
                // whole folder shell along with its other tabs.
                if (tab != null) {
                    tab.getParent().setSelection(tab);
                }
                shell.setVisible(visible);
            }
        });
    }

    public void toFront() {
        sync(new Runnable() {
            public void run() {
                if (tab != null) {
                    tab.getParent().setSelection(tab);
                }
                shell.forceActive();
            }
        });
    }

    public boolean isFocusedWindow() {
        // Focus is read from the embedded AWT frame, not from the SWT shell.
        return frame.isFocused();
    }

    public Component getRootPane() {
        return frame;
    }

    public Window getDialogOwner() {
        return frame;
    }

    public boolean requestClose() {
        // A refusal returns false before anything is disposed.
        if (!support.fireClosing()) {
            return false;
        }
        sync(new Runnable() {
            public void run() {
                if (tab != null) {
                    // In tab mode the embedded composite is disposed before its tab; in shell
                    // mode, disposing the shell disposes the composite with it.
                    tab.getControl().dispose();
                    tab.dispose();
                } else {
                    shell.dispose();
                }
            }
        });
        support.fireClosed();
        return true;
    }
}
