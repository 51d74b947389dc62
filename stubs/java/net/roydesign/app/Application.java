/*
 * Stand-in for MRJAdapter's application object (net.roydesign.app), which no registry serves:
 * the Mac application menu's About and Quit items and the menu bar shown while no window is
 * open. Only the Mac path uses it.
 */
package net.roydesign.app;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class Application {

    private static final Application instance = new Application();

    private final JMenuItem aboutItem = new JMenuItem("About");

    private final JMenuItem quitItem = new JMenuItem("Quit");

    private JMenuBar framelessMenuBar;

    private Application() {
    }

    public static Application getInstance() {
        return instance;
    }

    public JMenuItem getAboutJMenuItem() {
        return aboutItem;
    }

    public JMenuItem getQuitJMenuItem() {
        return quitItem;
    }

    public JMenuBar getFramelessJMenuBar() {
        return framelessMenuBar;
    }

    public void setFramelessJMenuBar(JMenuBar menuBar) {
        // Only stored; MRJAdapter shows it with no window open.
        framelessMenuBar = menuBar;
    }
}
