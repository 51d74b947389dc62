/*
 * Stand-in for the office editors that the packages hold (word processor, spreadsheet,
 * presentation), which are not part of this code: each shows the document it was given (a path
 * or a URL), its name and its text, in its window, or an empty document when started without
 * one; Ctrl+S saves the text back. Built into the package files write.jar, calc.jar and
 * show.jar, never onto the class path.
 */
package com.tf.stub.office;

import com.tf.common.api.Document;
import com.tf.common.api.OfficeApp;
import com.tf.common.kong.Kong;
import com.tf.io.StoreHandler;
import com.tf.io.StoreHandlerRegistry;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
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
        text.getInputMap().put(KeyStroke.getKeyStroke("ctrl S"), "save");
        text.getActionMap().put("save", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                try {
                    save();
                } catch (IOException ex) {
                    name.setText(ex.toString());
                }
            }
        });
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
        try (InputStream in = XFUtil.getInputStream(new XFile(filePath))) {
            content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            content = e.toString();
        }
        document = new TextDocument(filePath, content);
        String fileName = new XFile(filePath).getName();
        name.setText(fileName);
        text.setText(content);
        setDocumentTitle(fileName + " - " + getAppName());
        return document;
    }

    /**
     * Saves the text where the document came from. The program's saver hears of it first; while
     * a store handler is in force, a document on a server goes to a local copy that the handler
     * sends, else it is written there at once.
     */
    void save() throws IOException {
        if (document == null) {
            return;
        }
        String url = XFUtil.normalizeUrl(document.path);
        byte[] data = text.getText().getBytes(StandardCharsets.UTF_8);
        XFUtil.getSaver().saveFile(this, url, false);
        StoreHandler handler = StoreHandlerRegistry.getHandler();
        if (handler != null && url.startsWith("http")) {
            File copy = new File(Files.createTempDirectory("save").toFile(), new XFile(url).getName() + ".sbf");
            Files.write(copy.toPath(), data);
            handler.cacheFile(new XFile(copy.getPath()), url);
        } else {
            try (OutputStream out = XFUtil.getOutputStream(new XFile(url))) {
                out.write(data);
            }
        }
    }

    public Document open(File file) {
        return open(file.getPath());
    }

    public boolean quit(int option) {
        return true;
    }
}
