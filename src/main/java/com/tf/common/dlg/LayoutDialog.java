package com.tf.common.dlg;

import com.tf.common.abs.AbstractDialog;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.Frame;

/**
 * A modal layout dialog that builds itself in steps: initialize() loads the layout, binds the
 * controls, adds the listeners and sets the title, each a method the subclass fills in.
 */
public class LayoutDialog extends AbstractDialog {

    private static final long serialVersionUID = 1L;

    public LayoutDialog() {
        // Both constructors make the dialog modal, so showing it blocks until it closes.
        setModal(true);
    }

    public LayoutDialog(Frame owner) {
        super(owner);
        setModal(true);
    }

    /**
     * The order matters: controls exist only after the layout loads, listeners need bound
     * controls, and the title comes last.
     */
    public void initialize() {
        loadLayout();
        bindComponents();
        addListeners();
        setDialogTitle();
    }

    protected void loadLayout() {
    }

    protected void bindComponents() {
    }

    protected void addListeners() {
    }

    protected void setDialogTitle() {
    }

    public void readLayout(String resource, ResourceBundleLoader bundle) {
        loadUi(resource, bundle);
    }

    public Object getControl(String id) {
        return findComponent(id);
    }
}
