package com.tf.smartsave;

import com.tf.com.IMain;
import com.tf.common.kong.Kong;
import com.tf.io.StoreHandlerRegistry;
import com.tf.io.XFUtil;

import java.io.IOException;

/**
 * Save hook installed by SmartSaveManager.register(); it assumes the registered store handler is a
 * SmartSaveManager and casts without checking.
 */
public class SmartSaveUploader extends com.tf.io.FileSaver {

	@Override
	public void saveFile(IMain edit, String url, boolean needToLock) throws IOException {
		url = XFUtil.normalizeUrl(url);
		// A pending upload for this url is discarded, as the new save replaces it; the save itself
		// goes to the default saver.
		if (((SmartSaveManager) StoreHandlerRegistry.getHandler()).hasUpload(url)) {
			((SmartSaveManager) StoreHandlerRegistry.getHandler()).deleteUpload(url);
		}
		XFUtil.getDefaultSaver().saveFile(edit, url, needToLock);
	}

	@Override
	public void saveFile(Kong kong, String url, boolean needToLock) throws IOException {
		url = XFUtil.normalizeUrl(url);
		// As for an editor: a pending upload is discarded, the Kong's save goes to the default saver.
		if (((SmartSaveManager) StoreHandlerRegistry.getHandler()).hasUpload(url)) {
			((SmartSaveManager) StoreHandlerRegistry.getHandler()).deleteUpload(url);
		}
		XFUtil.getDefaultSaver().saveFile(kong, url, needToLock);
	}
	
}
