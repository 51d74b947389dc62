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
		// A pending upload for this url is discarded instead of written; only urls with no pending
		// upload go to the default saver.
		if (((SmartSaveManager) StoreHandlerRegistry.getHandler()).hasUpload(url)) {
			((SmartSaveManager) StoreHandlerRegistry.getHandler()).deleteUpload(url);
		} else {
			XFUtil.getDefaultSaver().saveFile(edit, url, needToLock);
		}
	}

	@Override
	public void saveFile(Kong kong, String url, boolean needToLock) throws IOException {
		// The Kong argument is dropped; both overloads end in the same IMain path with a null
		// editor.
		saveFile((IMain) null, url, needToLock);
	}
	
}
