package com.tf.common.api;

import java.awt.Window;

/**
 * An application instance as the launcher drives it: one window, at most one document.
 */
public interface ApplicationApi {

    /** The application type: 1 calc, 2 write, 3 show, 4 file manager, 11 common, 12 start. */
    int getType();

    /** Whether the instance is empty and can take a document. */
    boolean canOpen();

    Document getDocument();

    /** The path of the open document, or null. */
    String getFilePath();

    Window getWindow();

    /**
     * Callers check canOpen first, since an instance holds at most one document.
     */
    Document open(String filePath);

    /**
     * Asks the application to close.
     * @return false when the user refused
     */
    boolean quit(int option);
}
