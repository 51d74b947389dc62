/*
 * Picks a menu handler once, based on the runtime, and wires the About and Quit menu items to
 * listeners. About goes to the handler; Quit goes to the application's exit.
 */
package com.tf.webtop;

import com.tf.common.kong.Kong;
import com.tf.common.manager.ManagerBase;

import javax.swing.JMenuBar;

import net.roydesign.app.Application;

/**
 * <p>
 * Used to manage any communications with the Mac's Quit, and About Menu
 * items.
 * </p>
 */
public class MacMenuBridge {

    private static boolean              initialized = false;
    private static MenuBarHandler       menuHandler = null;

	/**
	 * initMenus must run before attachMenuBar or about, because menuHandler stays null until then.
	 */
	static void initMenus(String[] args) {

		if (!initialized) {

			if (ManagerBase.isModernRuntime()) {
				menuHandler = new MenuBarManager();
			} else {
				String dType = null;
				// On older runtimes, the second argument, lowercased, goes to AboutBoxHelper; with
				// fewer than two arguments it gets null.
				if (args.length > 1) {
					dType = args[1].toLowerCase();
				}
				menuHandler = new AboutBoxHelper(dType);
			}

			addAppleListeners();
			initialized = true;
		}
	}

	public static void attachMenuBar(Kong kongObj, JMenuBar menuBar) {
		menuHandler.setMenuBar(kongObj, menuBar);
	}

	static boolean useScreenMenuBar() {
		String propVal = System.getProperty("apple.laf.useScreenMenuBar");
		// Only the value "true", in any letter case, enables the screen menu bar; a missing
		// property gives false.
		if (propVal != null && propVal.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}


	private static void addAppleListeners() {
        // listen for the About menu selection
        Application app = Application.getInstance();
        app.getAboutJMenuItem().addActionListener(new PrimaryActionListener());
        // listen for the Quit menu selection
        app.getQuitJMenuItem().addActionListener(new SecondaryActionListener());
	}

	static void about() {
	    showAbout();
	}

	static void quit() {
	    awaitExit();
	}
	
    private static void showAbout() {
        menuHandler.showAboutImage();
    }

    private static void awaitExit() {
        // When exitApp returns true, the calling thread waits on the class monitor until it is
        // notified or interrupted.
        if (ThinkfreeOffice.exitApp()) {
            try {
                synchronized (MacMenuBridge.class) {// awaits for exitting.
                    MacMenuBridge.class.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
}
