package com.tf.common.swt.kong;

import com.tf.common.kong.AbstractWindowSystem;
import com.tf.common.kong.KongWindow;

import org.eclipse.swt.widgets.Display;

/**
 * Each Kong in an SWT shell of its own (tfo.kong.ws=shell).
 */
public class ShellWindowSystem extends AbstractWindowSystem {

    private final Display display;

    public ShellWindowSystem(Display display) {
        this.display = display;
    }

    public KongWindow createWindow() {
        // A null folder makes the window open a shell of its own instead of a tab.
        return new SwtKongWindow(this, display, null);
    }
}
