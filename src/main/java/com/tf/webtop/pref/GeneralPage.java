package com.tf.webtop.pref;

import com.tf.common.awt.AntialiasSetting;
import com.tf.common.debug.DebugLog;
import com.tf.webtop.SystemProperties;

import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

/**
 * This class manages the settings for general options
 */
public class GeneralPage extends PrefPage {

	
	/**
	 * checkbox on quick launch 
	 */
	private JCheckBox optionCheckBox = null;
	
	/**
	 * checkbox debug log
	 */
	private JCheckBox debugLogCheckBox = null;
	
	/**
	 * checkbox antialias
	 */
	private JCheckBox antialiasCheckBox = null;
	
	/**
	 * Default constructor
	 */
	public GeneralPage(PreferencesDialog dialog) {
		super(dialog);
	}

	/**
	 * Implements {@link PrefPage#initialize()}
	 */
	public void initialize() {		

		// Only logs which platform was detected; the settings themselves do not depend on it.
		if(System.getProperty("os.name").toLowerCase(Locale.US).indexOf("mac") > -1){
			DebugLog.println("############Settings::Mac!!!");
		}
		else {
			DebugLog.println("############Settings::NOT Mac!!!");
		}
		
		// Get a reference to the debug log checkbox 
		debugLogCheckBox = (JCheckBox)dialog.findControl("IDC_DL_CHECK");
		// Get the current setting from Properties object
		debugLogCheckBox.setSelected(SystemProperties.getInstance().isDebugEnabled());
		
		// Get a reference to the AntiAlias fields checkbox 
		antialiasCheckBox = (JCheckBox)dialog.findControl("IDC_AA_CHECK");
		// Get the current setting
		if(antialiasCheckBox != null) {
			antialiasCheckBox.setSelected(AntialiasSetting.isEnabled());
		}
		
		setDescriptionText((JTextArea)dialog.findControl("IDC_AA_DESC"), "IDS_AA_DESC");
		setDescriptionText((JTextArea)dialog.findControl("IDC_DL_DESC"), "IDS_DL_DESC");
	}
	
	/**
	 * Implements {@link PrefPage#apply()}
	 */
	public void apply() throws RelaunchRequiredException {
		// optionCheckBox is never assigned here, so the quick launch branch runs only if it is set
		// elsewhere.
		boolean requiresRelaunch = false;

		// quick launch option
		if(optionCheckBox != null &&
		        SystemProperties.getInstance().isQuickLaunchEnabled() != optionCheckBox.isSelected()) {
		    SystemProperties.getInstance().setQuickLaunchEnabled(optionCheckBox.isSelected());
			requiresRelaunch = true;
		}
		
		// debug
		if (SystemProperties.getInstance().isDebugEnabled() != debugLogCheckBox.isSelected()) {
			SystemProperties.getInstance().setDebugEnabled(debugLogCheckBox.isSelected());
			
			requiresRelaunch = true;
		}
		
		// Anti-Alias
		if(antialiasCheckBox != null) {
			// Antialiasing takes effect at once and is persisted, and it never requires a
			// relaunch.
			AntialiasSetting.setEnabled(antialiasCheckBox.isSelected());
			SystemProperties.getInstance().setUseAntiAliasing(antialiasCheckBox.isSelected());
		}

		if (requiresRelaunch) {
			throw new RelaunchRequiredException();
		}
	}
}
