/*
 * File view that answers from a wrapped view first. Where that view gives null, it asks the look
 * and feel's view of the chooser, looked up again on each call.
 */
package com.tf.common.control.impl;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

/**
 * A file view that asks the chooser's earlier view and falls back on the chooser's look and
 * feel.
 */
public class TFFileDialogFileView extends FileView {

    private final JFileChooser chooser;

    private final FileView inner;

    public TFFileDialogFileView(JFileChooser chooser, FileView inner) {
        this.chooser = chooser;
        this.inner = inner;
    }

    private FileView fallback() {
        return chooser.getUI() == null ? null : chooser.getUI().getFileView(chooser);
    }

    public String getName(File f) {
        String name = inner == null ? null : inner.getName(f);
        // A name is always returned: when neither view answers, it is the file's own name.
        return name != null ? name : fallback() == null ? f.getName() : fallback().getName(f);
    }

    public String getTypeDescription(File f) {
        String d = inner == null ? null : inner.getTypeDescription(f);
        return d != null || fallback() == null ? d : fallback().getTypeDescription(f);
    }

    public Icon getIcon(File f) {
        Icon icon = inner == null ? null : inner.getIcon(f);
        return icon != null || fallback() == null ? icon : fallback().getIcon(f);
    }

    public Boolean isTraversable(File f) {
        Boolean t = inner == null ? null : inner.isTraversable(f);
        // With no inner answer, a folder counts as traversable without asking the look and feel.
        return t != null ? t : Boolean.valueOf(f.isDirectory());
    }
}
