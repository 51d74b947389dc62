package com.tf.common.swt.kong;

import com.tf.common.kong.AbstractWindowSystem;
import com.tf.common.kong.KongWindow;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;

/**
 * Each Kong in a tab of one SWT folder (tfo.kong.ws=ctabfolder).
 */
public class SwtWindowSystem extends AbstractWindowSystem {

    private final Display display;

    private final CTabFolder folder;

    public SwtWindowSystem(Display display, CTabFolder folder) {
        this.display = display;
        this.folder = folder;
    }

    public KongWindow createWindow() {
        // Every window gets a closable tab of this one folder and shares the folder's shell.
        return new SwtKongWindow(this, display, folder);
    }
}
