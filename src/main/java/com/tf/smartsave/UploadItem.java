/*
 * Holds the row data for one upload: file, destination path, uploader, numeric state, localized
 * status text and size text. updateStatus maps a state to its status text and can move the state
 * itself.
 */
package com.tf.smartsave;

import com.tf.io.StoreHandlerRegistry;
import com.tf.io.XFile;

public class UploadItem {
	public XFile file;
	public String status, sizeText, path;
	public FileUploader task;
	public int state;
	
	public UploadItem(XFile file, int state, String path, FileUploader task) {
		this.file = file;
		this.state = state;
		sizeText = formatSize(file.length());
		this.path = path;
		this.task = task;
		updateStatus(state);
	}
	
	/**
	 * The parameter, not this.state, picks the case. 104 with an upload still recorded for path
	 * shows MSG1 and becomes 107; 106 or 107 with the file gone shows MSG4 and becomes 101;
	 * unknown states show MSG3, as 102 does.
	 */
	public void updateStatus(int state) {
		String msg;
		switch (state) {
		case 101:
			msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG4);
			break;
		case 102:
			msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG3);
			break;
		case 103:
			msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG5);
			break;
		case 104:
			if(((SmartSaveManager) StoreHandlerRegistry.getHandler()).hasUpload(path)) {
				msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG1);
				this.state = 107;
			}
			else {
				msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG2);
			}
			break;
		case 106:
		case 107:
			if(!file.exists()) {
				msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG4);
				this.state = 101;
			}
			else {
				msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG1);
			}
			break;
		case 108:
			msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG6);
			break;

		default:
			msg = ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG3);
		}
		this.status = msg;
	}
	
	private String formatSize(long size) {
		// Uses decimal megabytes and keeps the first three characters of the float text: 2,345,678
		// bytes gives "2.3Mb", 12,345,678 gives "12.Mb", and anything under 0.1 gives "0.1Mb".
		float mbSize = (float)size/(1000*1000);
		
		String szText;
		if(mbSize < 0.1)
			szText = "0.1Mb";
		else {
			szText = String.valueOf(mbSize).substring(0, 3) + "Mb";
		}
		
		return szText;
	}

	public int getState() {
		return state;
	}

}
