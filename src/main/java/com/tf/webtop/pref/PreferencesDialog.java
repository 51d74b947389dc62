package com.tf.webtop.pref;

import com.tf.common.abs.ResourceDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.help.HelpSupport;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.ImageUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.license.LicenseManager;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 *  Dialog that displays the preference pages
 */
public class PreferencesDialog extends ResourceDialog implements KeyListener {
	
	/**
	 * a list of {@link PrefPage}s
	 */
	private Vector pages = new Vector();
	
	/**
	 * The "OK" button
	 */
	private JButton okButton = null;
	
	/**
	 * The "Cancel" button
	 */
	private JButton cancelButton = null;
	
	/**
	 * True if File Association should be enabled.
	 */
	private static boolean faEnabled = false;
	
	/**
	 * True if Registration should be enabled.
	 */
	private static boolean regEnabled = true;
	
	/**
	 * True if Registration should be visible.
	 */
	private static boolean regVisible = true;
	
	/**
	 * True if Update should be visible.
	 */
	private static boolean updateVisible = true;
	
    /**
     * True if Update should be enabled.
     */
    private static boolean updateEnabled = true;
	
	/**
	 * True if AntiAlias should be enabled.
	 */
	private static boolean aaEnabled = true;
	
	private static int dialogWidth = 620;

    static {
        // File association stays disabled unless the platform supports it, whatever the property
        // says.
        if (PlatformUtil.isFileAssociationSupported()) {
            faEnabled = Boolean.parseBoolean(System.getProperty("tfo.pref.fa.enabled", "true"));
        }
        // Each feature flag defaults to true when its system property is absent; any value other
        // than "true" (case ignored) turns it off.
        regEnabled = Boolean.parseBoolean(System.getProperty("tfo.pref.reg.enabled", "true"));
        regVisible = Boolean.parseBoolean(System.getProperty("tfo.pref.reg.visible", "true"));
        updateVisible = Boolean.parseBoolean(System.getProperty("tfo.pref.update.visible", "true"));
        updateEnabled = Boolean.parseBoolean(System.getProperty("tfo.pref.update.enabled", "true"));
        aaEnabled = Boolean.parseBoolean(System.getProperty("tfo.pref.general.aa.enabled", "true"));
    }
	
	/**
	 * When this flag is true, the application exits after the changes are
	 * applied or cancelled if no applications are open.
	 */
	public static boolean exitWhenIdle = false;
	
	/**
	 * Constructor
	 * 
	 */
	public PreferencesDialog() {

		loadUi("com/tf/webtop/resources/AdvSettingsUI.ui", ResourceManager.getInstance().getDialogResources());
		
		setModal(false);
		setResizable(false);

        // Get the Frame and Set the icon image.
        Container parent = getParent();
        if (parent instanceof java.awt.Frame) {
            final java.awt.Frame frame = (java.awt.Frame) parent;
            frame.setIconImage(ImageUtil.loadImage("com/tf/webtop/images/thinkfree_24.png"));
        }
		
		// Get a reference to the control
		okButton = (JButton)getControl("IDC_OK_BUTTON");
		// Get a reference to the control
		cancelButton = (JButton)getControl("IDC_CANCEL_BUTTON");
		getRootPane().setDefaultButton(okButton);
		
		// A very tall initial size lets the layout be computed at the fixed width before pack;
		// ShowDialogTask later sets the real height.
		setSize(dialogWidth, Short.MAX_VALUE);
		
		// Tabs must be removed before pages are created and pack runs, so the size reflects only
		// the tabs that remain.
		trimTabs();
		
		pack();
		
		// Creates all the pages to display
		createPages();
		
		// Initialize the pages
		initPages();
		
		// register a window listener
		addWindowListener(new DialogWindowListener(this));
	}
	
	/**
	 * Show the dialog
	 */
	public void display() {
		SwingUtilities.invokeLater(new ShowDialogTask(this));
	}
	
	/**
	 * find the control with the specific id
	 * 
	 * @param id the id of the control
	 * @return a Control
	 */
	public Object findControl(String id) {
		return getControl(id);
	}
	
	/**
	 * find the string resource with the specific string id (ex. IDS_OK)
	 * 
	 * @param stringId the string id
	 * @return the string value
	 */
	public String findString(String stringId) {
        return getResourceString(stringId);
    }
	
	private static boolean isRegistrationAllowed() {
		// Registration is offered only when enabled and no license is present; a licensed user
		// sees the user info tab instead.
		return (regEnabled && !LicenseManager.getInstance().isLicensed());
	}

	/**
	 * Removes tabs whose features are disabled.
	 */
	protected void trimTabs() {
		
		final JTabbedPane tabbedPane = (JTabbedPane)getControl("IDC_TABBEDPANE");
		
		if(faEnabled == false) {
			if(DebugLog.enabled) {
				DebugLog.log("Settings", "Remove F/A Pane");
			}
			tabbedPane.remove((Component)getControl("IDC_FA_PANEL"));
		}

		if(regVisible) {
			// When registration is allowed the user info tab is removed, otherwise the
			// registration tab is removed, so exactly one of them remains.
			if (isRegistrationAllowed()) {
				tabbedPane.remove((Component) getControl("IDC_USERINFO_PANEL"));
			}
			else {
				if(DebugLog.enabled) {
					DebugLog.log("Settings", "Remove Register Pane");
				}
				tabbedPane.remove((Component) getControl("IDC_REGISTRATION_PANEL"));
			}
		}else {
			if(DebugLog.enabled) {
				DebugLog.log("Settings", "Remove UserInfo tab");
			}
			tabbedPane.remove((Component) getControl("IDC_USERINFO_PANEL"));
			tabbedPane.remove((Component) getControl("IDC_REGISTRATION_PANEL"));
		}
		
		if(!PremiumFileManagerFactory.isEnabled()) {
			if(DebugLog.enabled) {
				DebugLog.log("Settings", "Remove Premium Pane");
			}
			tabbedPane.remove((Component)getControl("IDC_PREMIUM_PANEL"));
			tabbedPane.remove((Component)getControl("IDC_PROXY_PANEL"));
		}
		
		if(isHelpUnavailable()) {
    	    // Without help the upgrade tab is dropped and updates are switched off as well.
    	    SystemProperties.getInstance().setUpdateAllowed(false);
			if(DebugLog.enabled) {
				DebugLog.log("Settings", "Remove Upgrade Pane");
			}
			tabbedPane.remove((Component)getControl("IDC_UPGRADE_PANEL"));
        }

		// A disabled update feature keeps the tab visible but greyed out, unless updateVisible
		// removes it below.
		if (!updateEnabled) {
		    Component upgradePanel = (Component)getControl("IDC_UPGRADE_PANEL");
		    upgradePanel.setEnabled(false);
            SystemProperties.getInstance().setUpdateAllowed(false);
		}

		if (!updateVisible) {
		    tabbedPane.remove((Component)getControl("IDC_UPGRADE_PANEL"));
		}

		if (!isAntialiasAvailable()) {
			((JCheckBox)getControl("IDC_AA_CHECK")).setEnabled(false);
		}
	}
	
	private boolean isAntialiasAvailable() {
		boolean availableAa = true;
		if (PlatformUtil.isAntialiasUnsupported()) {
			availableAa = false;
		} else if (!aaEnabled) {
			availableAa = false;
		}
		return availableAa;
	}
	
    /**
     * Checks whether Help is available or not.
     * @return Is help unavailable?
     */
	private boolean isHelpUnavailable() {
		return !HelpSupport.isAvailable();
	}

	/**
	 * Creates the pages of this dialog.
	 */
	protected void createPages() {
	
		// The buttons page comes first so that OK and Cancel listeners are attached before the
		// other pages initialize.
		final DialogButtonsPage dialogButtonPage = new DialogButtonsPage(this, this);
		pages.addElement(dialogButtonPage);
		
		if(faEnabled) {
			pages.addElement(new FileAssociationPage(this));
		}

		pages.addElement(new MiscPage(this));
		
		// The upgrade page is created when help is available or updates are enabled, even if its
		// tab was removed.
		if(!isHelpUnavailable() || updateEnabled){
			pages.addElement(new UpgradePage(this));
		}
		
		// Mirrors the choice in trimTabs, so the page created matches the tab left in place.
		if (isRegistrationAllowed()) {
			pages.addElement(new RegistrationPage(this));
		}
		else {
			pages.addElement(new UserInfoPage(this));
		}

		if (PremiumFileManagerFactory.isEnabled()) {
			pages.addElement(new PremiumPage(this));
			pages.addElement(new ProxyPage(this));
		}

		final GeneralPage generalPage = new GeneralPage(this);
		pages.addElement(generalPage);
	}
	
	/**
	 * Inits all the PrefPage instances
	 */
	protected void initPages() {
		for (Iterator iter = pages.iterator(); iter.hasNext();) {
			final PrefPage page = (PrefPage) iter.next();
			page.initialize();
		}
	}
	
	/**
	 * Iterates through all the {@link PrefPage}s and applies property changes
	 * when needed
	 * 
	 * @return the result after it applies all the changes 
	 */
	protected ApplyResult applyChanges() {
		// Every page is applied even after one fails; one ApplyFailedException keeps the dialog
		// open, and one RelaunchRequiredException asks for a relaunch.
		boolean doExit = true;
		boolean confirmRelaunch = false;

		for (Iterator iter = pages.iterator(); iter.hasNext();) {
			final PrefPage page = (PrefPage) iter.next();
			try {
				page.apply();
				
			} catch (RelaunchRequiredException e) {
				confirmRelaunch = true;
			} catch (ApplyFailedException e) {
				doExit = false;
			}
		}

		// When started with exitWhenIdle and no application session is open, the program exits
		// right after applying.
		if (exitWhenIdle && (SessionManager.getManager().getApplicationSize() <= 0)) {
			ThinkfreeOffice.exitApp();
		}
		return new ApplyResult(this, doExit, confirmRelaunch);
	}
	
	/**
	 * Iterates through the {@link PrefPage}s and calls cancel().
	 * 
	 * @see PrefPage
	 */
	protected void cancelChanges() {
        for (Iterator iter = pages.iterator(); iter.hasNext();) {
            final PrefPage page = (PrefPage) iter.next();
            page.cancel();
        }
        
        // The same idle exit also happens on cancel.
        if (exitWhenIdle && (SessionManager.getManager().getApplicationSize() <= 0)) {
            ThinkfreeOffice.exitApp();
        }
    }
	
    /**
     * Does nothing at the moment.
     * @param e KeyEvent that occurs in the dialog
     */
    public void keyTyped(KeyEvent e) {}

    /**
     * Invoked when a key has been pressed.
     * @param e KeyEvent that occurs in the dialog
     */
    public void keyPressed(KeyEvent e) {
        // Escape acts like Cancel: pages revert and the dialog is closed.
        if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
            cancelChanges();
            dispose();
        }
    }

    /**
     * Does nothing at the moment.
     * @param e
     */
    public void keyReleased(KeyEvent e) {}

    /**
     * Shows the user a JOptionPane to confirm application relaunch.
     *
     * @return true if the user confirms relaunch. false otherwise.
     */
    private boolean showRelaunchPrompt() {
        String message = ResourceManager.getString("ConfirmRelaunch");
        String title = ResourceManager.getString("FrameTitleKey");
        int ret = JOptionPane.showConfirmDialog(null, message, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        
        return (ret == JOptionPane.YES_OPTION);
    }

    /**
     * Gets the "OK" button of the given dialog.
     */
    static JButton getOkButton(PreferencesDialog dialog) {
        return dialog.okButton;
    }

    /**
     * Gets the width of the dialog.
     */
    static int getDialogWidth() {
        return dialogWidth;
    }

    /**
     * Gets the "Cancel" button of the given dialog.
     */
    static JButton getCancelButton(PreferencesDialog dialog) {
        return dialog.cancelButton;
    }

    /**
     * Asks the user of the given dialog to confirm relaunch.
     */
    static boolean isRelaunchConfirmed(PreferencesDialog dialog) {
        return dialog.showRelaunchPrompt();
    }
}
