package com.tf.webtop.pref;

import com.tf.common.util.PlatformUtil;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.launcher.LauncherComponent;
import com.tf.webtop.uac.Win32AdminWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.tf.common.debug.DebugLog;

/**
 * It handles the settings for file associations
 */
public class FileAssociationPage extends PrefPage implements ActionListener {

	/**
	 * {@link Properties} object for this dialog
	 */
	private Properties properties;
	/**
	 * Word type
	 */
	public static final String WRITE_KEY = "Thinkfree.Write";
	/**
	 * Excel type
	 */
	public static final String CALC_KEY = "Thinkfree.Calc";
	/**
	 * PowerPoint
	 */
	public static final String SHOW_KEY = "Thinkfree.Show";

	/**
	 * Checkbox for Word type
	 */
	private JCheckBox wordCheckBox = null;
	/**
	 * Checkbox for Excel type
	 */
	private JCheckBox calcCheckBox = null;
	/**
	 * Checkbox for PowerPoint type
	 */
	private JCheckBox showCheckBox = null;
	/**
	 * Panel that holds the checkboxes
	 */
	private JPanel checkBoxPanel = null;

	/**
	 * A flag to indicate if any changes happen
	 */
	private boolean changed;

	/**
	 * Constructor
	 */
	public FileAssociationPage(PreferencesDialog dialog) {
		super(dialog);
	}

	/**
	 * Initialize method
	 */
	public void initialize() {

		if (DebugLog.enabled) {
			DebugLog.log("FAProc:init", "init start");
		}

		setDescriptionText((JTextArea) dialog.findControl("IDC_FA_LABEL"), "IDS_FA_LABEL");
		// Get the reference to the Word checkbox
		wordCheckBox = (JCheckBox) dialog.findControl("IDC_FA_CHECKBOX_WORD");
		
		// Only checkboxes of available components get a listener; the others are hidden but still
		// read in apply.
		if (LauncherComponent.WRITE.isAvailable()) {
			wordCheckBox.addActionListener(this);

		} else {
			wordCheckBox.setVisible(false);
		}

		// Get the reference to the Excel checkbox
		calcCheckBox = (JCheckBox) dialog.findControl("IDC_FA_CHECKBOX_EXCEL");
		if (LauncherComponent.CALC.isAvailable()) {
			calcCheckBox.addActionListener(this);
		} else {
			calcCheckBox.setVisible(false);
		}

		// Get the reference to the PowerPoint checkbox
		showCheckBox = (JCheckBox) dialog.findControl("IDC_FA_CHECKBOX_POWERPOINT");
		if (LauncherComponent.SHOW.isAvailable()) {
			showCheckBox.addActionListener(this);
		} else {
			showCheckBox.setVisible(false);
		}

		checkBoxPanel = (JPanel) dialog.findControl("IDC_FA_PANEL_CHECKBOX");
		
		// Get the default properties from SP
		properties = SystemProperties.getInstance().getDefaultProperties();

		// schedule UI update
		scheduleUiUpdate();

		if (DebugLog.enabled) {
			DebugLog.log("FAProc:init", "updateUI called");
			DebugLog.log("FAProc:init", "init Done");
		}
	}

	/**
	 * This is to listen to the events of the checkboxes
	 */
	public void actionPerformed(ActionEvent e) {
		// Any click marks the page changed; toggling a box back still counts as a change.
		changed = true;
	}

	/**
	 * Implements {@link PrefPage#apply()}
	 */
	public void apply() {

		if (DebugLog.enabled) {
			DebugLog.log("FAProc:apply", "apply start" + ": " + changed);
		}

		// Values are stored as "true" or "false" strings under the component keys and applied
		// together.
		if (changed) {
			properties.put(WRITE_KEY, wordCheckBox.isSelected() + "");
			properties.put(CALC_KEY, calcCheckBox.isSelected() + "");
			properties.put(SHOW_KEY, showCheckBox.isSelected() + "");
			SystemProperties.getInstance().applyProperties(properties);

			// for processing the file associations when the application is
			// closed
			if (PreferencesDialog.exitWhenIdle && PlatformUtil.requiresAdminWorker()) {
				Win32AdminWorker.registerShutdownHook();
			}

		}

		// Listeners are removed after every apply, so a second apply on this page records no new
		// clicks.
		wordCheckBox.removeActionListener(this);
		calcCheckBox.removeActionListener(this);
		showCheckBox.removeActionListener(this);
	}


	/**
	 * Updates the UI
	 */
	private void scheduleUiUpdate() {

		if (DebugLog.enabled) {
			DebugLog.log("FAProc:updateUI", "updateUI start");
		}

		// The checkbox state is filled in later on the event thread, after initialize returns.
		SwingUtilities.invokeLater(new FileAssociationUiTask(this));

		if (DebugLog.enabled) {
			DebugLog.log("FAProc:updateUI", "updateUI done");
		}
	}

	static Properties getProperties(FileAssociationPage page) {
		return page.properties;
	}

	static JCheckBox getWordCheckBox(FileAssociationPage page) {
		return page.wordCheckBox;
	}

	static JCheckBox getCalcCheckBox(FileAssociationPage page) {
		return page.calcCheckBox;
	}

	static JCheckBox getShowCheckBox(FileAssociationPage page) {
		return page.showCheckBox;
	}

	static JPanel getCheckBoxPanel(FileAssociationPage page) {
		return page.checkBoxPanel;
	}

}
