package com.tf.common.abs;

import com.tf.common.util.ResourceBundleLoader;

import java.awt.Frame;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

/**
 * A dialog built from a .ui layout (see {@link UiLayout}), whose controls are found by id. A
 * dialog that listens to keys hears them from each of its controls.
 */
public class AbstractDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so a serialized dialog comes back with neither loader nor layout, and it finds no
     * controls until loadUi runs again.
     */
    private transient ClassLoader resourceLoader;

    private transient UiLayout layout;

    public AbstractDialog() {
    }

    public AbstractDialog(Frame owner) {
        super(owner);
    }

    /** The loader that finds the layouts; the dialog class's by default. */
    public void setResourceClassLoader(ClassLoader loader) {
        resourceLoader = loader;
    }

    /** Builds the controls of the layout, their texts from the bundle. */
    public void loadUi(String resource, ResourceBundleLoader bundle) {
        // Each call makes a new layout, so ids from an earlier load are no longer found.
        layout = new UiLayout(getContentPane());
        layout.load(resource, bundle, resourceLoader != null ? resourceLoader : getClass().getClassLoader());
        // Listeners are added only after every line is built, since the layout reaches only the
        // controls it has made so far.
        if (this instanceof KeyListener) {
            layout.addKeyListener((KeyListener) this);
        }
    }

    /** Builds the controls of a layout whose texts the dialog sets itself. */
    public void loadUiResource(String resource) {
        loadUi(resource, null);
    }

    /** The control of the id, or null. */
    public Object findComponent(String id) {
        // Null before loadUi, as well as for an unknown id.
        return layout == null ? null : layout.get(id);
    }

    /** The text of the key in the layout's bundle, or the key. */
    protected String getLayoutString(String key) {
        return layout == null ? key : layout.getString(key);
    }
}
