package com.tf.common.kong;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * A top-level window that holds one Kong.
 */
public interface KongWindow {

    Kong getKong();

    /** Puts the Kong in this window and initializes it. */
    void setKong(Kong kong);

    WindowSystem getWindowSystem();

    void addKongWindowListener(KongWindowListener listener);

    /**
     * Kong.setDocumentTitle passes the document title here.
     */
    void setTitle(String title);

    Rectangle getBounds();

    void setBounds(int x, int y, int width, int height);

    /** Frame.NORMAL, ICONIFIED or MAXIMIZED_BOTH. */
    int getExtendedState();

    /**
     * Takes the values listed for getExtendedState().
     */
    void setExtendedState(int state);

    int getDefaultCloseOperation();

    /**
     * Kong.setFullMode hides and shows the window through this.
     */
    void setVisible(boolean visible);

    void toFront();

    boolean isFocusedWindow();

    Component getRootPane();

    /** The window to own dialogs of this Kong. */
    Window getDialogOwner();

    /**
     * Closes the window as the user would: the listeners may refuse.
     * @return whether the window closed
     */
    boolean requestClose();
}
