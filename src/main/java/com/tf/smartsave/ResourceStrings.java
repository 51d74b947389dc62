/*
 * Supplies localized SmartSave strings: each key constant names an entry in a resource bundle that
 * is loaded on first use for the locale current at that moment, and getString looks keys up in it.
 */
package com.tf.smartsave;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceBundleLoader;

public class ResourceStrings {
	private final static String RESOURCE_NAME = "com.tf.smartsave.resources.SmartSaveResource";
	private static ResourceBundleLoader resources;
	
	public final static ResourceBundleLoader getResources() {
		// The loader is kept after the first call, so a later locale change does not affect the
		// strings returned.
		if(resources == null)
			resources = ResourceBundleLoader.getLoader(RESOURCE_NAME, LocaleUtil.getCurrentLocale(), ResourceStrings.class.getClassLoader());
			
		return resources;	
	}
	
	public final static String getString(String key) {
		return getResources().getString(key);
	}
		
	/**
	 * Button labels, read in this order into UploadButtonPanel's labels array, where actions are
	 * matched by label text.
	 */
	public final static String IDS_SMARTSAVE_DLG_TABLE_BTN1 = "IDS_SMARTSAVE_DLG_TABLE_BTN1";
	public final static String IDS_SMARTSAVE_DLG_TABLE_BTN2 = "IDS_SMARTSAVE_DLG_TABLE_BTN2";
	public final static String IDS_SMARTSAVE_DLG_TABLE_BTN3 = "IDS_SMARTSAVE_DLG_TABLE_BTN3";
	public final static String IDS_SMARTSAVE_DLG_TABLE_BTN4 = "IDS_SMARTSAVE_DLG_TABLE_BTN4";
	
	/**
	 * Status texts chosen by UploadItem.updateStatus; SmartSaveDialog also compares against MSG1
	 * to switch the tray icon.
	 */
	public final static String IDS_SMARTSAVE_DLG_STATE_MSG1 = "IDS_SMARTSAVE_DLG_STATE_MSG1";
	public final static String IDS_SMARTSAVE_DLG_STATE_MSG2 = "IDS_SMARTSAVE_DLG_STATE_MSG2";
	public final static String IDS_SMARTSAVE_DLG_STATE_MSG3 = "IDS_SMARTSAVE_DLG_STATE_MSG3";
	public final static String IDS_SMARTSAVE_DLG_STATE_MSG4 = "IDS_SMARTSAVE_DLG_STATE_MSG4";
	public final static String IDS_SMARTSAVE_DLG_STATE_MSG5 = "IDS_SMARTSAVE_DLG_STATE_MSG5";
	public final static String IDS_SMARTSAVE_DLG_STATE_MSG6 = "IDS_SMARTSAVE_DLG_STATE_MSG6";
	
	/**
	 * Message of the LoginException thrown by LoginListener.checkLogin when the cache cannot be
	 * cleared.
	 */
	public final static String IDS_SMARTSAVE_DLG_WARNING_MSG = "IDS_SMARTSAVE_DLG_WARNING_MSG";

}
