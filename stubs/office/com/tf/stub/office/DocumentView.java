/*
 * Stand-in for the office editors that the packages hold (word processor, spreadsheet,
 * presentation), which are not part of this code: each shows the document it was given, its
 * name and its text, in its window, or an empty document when started without one. Built into
 * the package files write.jar, calc.jar and show.jar, never onto the class path.
 */
package com.tf.stub.office;

import com.tf.common.api.Document;
import com.tf.common.api.OfficeApp;
import com.tf.common.kong.Kong;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

abstract class DocumentView extends Kong implements OfficeApp {

    private static final long serialVersionUID = 1L;

    /** An open file: its path and text. */
    static class TextDocument implements Document {
        final String path;
        final String text;

        TextDocument(String path, String text) {
            this.path = path;
            this.text = text;
        }
    }

    private final JLabel name = new JLabel();

    private final JTextArea text = new JTextArea();

    private TextDocument document;

    /** The application's name, shown as the title of an empty document. */
    abstract String getAppName();

    protected void init() {
        setLayout(new BorderLayout());
        text.setEditable(false);
        add(name, BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
        name.setText(getAppName());
        setDocumentTitle(getAppName());
    }

    public boolean isEditor() {
        return true;
    }

    public boolean canOpen() {
        return document == null;
    }

    public Document getDocument() {
        return document;
    }

    public String getFilePath() {
        return document == null ? null : document.path;
    }

    public Window getWindow() {
        return SwingUtilities.getWindowAncestor(this);
    }

    /** Shows the file's name and text; null keeps the document empty. */
    public Document open(String filePath) {
        if (filePath == null) {
            return null;
        }
        String content;
        try {
            content = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            content = e.toString();
        }
        document = new TextDocument(filePath, content);
        String fileName = new File(filePath).getName();
        name.setText(fileName);
        text.setText(content);
        setDocumentTitle(fileName + " - " + getAppName());
        return document;
    }

    public Document open(File file) {
        return open(file.getPath());
    }

    public boolean quit(int option) {
        return true;
    }
}
