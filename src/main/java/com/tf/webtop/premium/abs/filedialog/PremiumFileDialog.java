/*
 * Base Swing file chooser for the premium storage. The constructor decides whether to attach the
 * cache-folder notice listener. Directory changes pass through the subclass check
 * isAllowedDirectory. On macOS-style themes it picks a dedicated UI delegate. In open mode it
 * strips web and SVG formats from the file type filters.
 */
package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginModel;
import com.tf.common.util.PlatformUtil;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * Premium 파일 다어얼로그.
 * 
 * 
 */
public abstract class PremiumFileDialog extends SwingFileDialog implements IFileDialog {

	private static final long serialVersionUID = 7121812343479372464L;

	public PremiumFileDialog(Component parent) {
    	// Delegates with an empty title and mode 0.
    	this(parent, "", 0);
    }
    
    /**
     * PremiumFileDialog 생성자.
     * 
     * @param parent 부모 컴포넌트
     * @param title 다이얼로그 제목
     * @param mode 모드
     */
    public PremiumFileDialog(Component parent, String title, int mode) {
        this(parent, null, title, mode);
    }
    
    public PremiumFileDialog(Component parent, FileSystemView customView, String title, int mode) {
        super(parent, customView, title, mode);
        LoginModel loginModel = ManagerBase.getInstance().getLoginModel();
        
        // 로그인이 되어 있지 않은 경우에는 캐시 폴더 안내 메시지를 띄운다.
        if (loginModel == null || loginModel.isLoggedIn()) {
            return; 
        }
        
        // Quiet mode suppresses the notice entirely.
        if(!PlatformUtil.isQuietMode()) {
        	addAncestorListener(new CacheFolderNoticeListener(this));
        }
    }

    /**
     * 이 다이얼로그의 디렉토리를 파일 시스템 뷰의 홈 디렉토리로 설정한다.
     *
     * @see FileSystemView#getHomeDirectory()
     */
    public void useHomeDirectory(String projectId) {
        setDirectory(getFileSystemView().getHomeDirectory().getAbsolutePath());
    }
    protected abstract boolean isAllowedDirectory(File directory);

    @Override
    public String getUIClassID() {
        String uiClassID = "";
        // Theme type 30 switches to the Mac-specific UI class ID; any other theme keeps the
        // inherited ID.
        if(TFTheme.getThemeType() == 30) {
        	uiClassID = "PremiumFileChooserUIForMac";
        } else {
            uiClassID = super.getUIClassID();
        }
        
        return uiClassID;
    }
    
    @Override
    public void setCurrentDirectory(File dir) {
        // A directory the subclass rejects is dropped silently, and the current directory stays
        // unchanged.
        if (isAllowedDirectory(dir)) {
            super.setCurrentDirectory(dir);
        }
    }
    
    @Override
    public void setVisible(boolean bool) {
        super.setVisible(bool);
    }
	
	/**
	 * Each entry is {description, extensions}. In mode 1, an entry whose extensions contain "svg"
	 * or "htm" in any case is left out, so {"Web page","*.htm;*.html"} is dropped while
	 * {"Text","*.txt"} is copied into a new, shorter array. Other modes return the same array
	 * unchanged.
	 */
	protected String[][] filterFileTypes(String[][] fileTypes) {
		String[][] result = null;
		if(getMode() == 1) {
			List<String[][]> arrayList = new ArrayList<String[][]>();
			for (String[] filterElements : fileTypes) {
				String extensions = filterElements[1];
				if(extensions.toLowerCase().contains("svg") || extensions.toLowerCase().contains("htm")) {
					// svg, htm 형식은 제외한다.
				} else {
					arrayList.add(new String[][] {{filterElements[0], filterElements[1]}});
				}
			}		
			result = new String[arrayList.size()][];
			for(int i = 0; i < arrayList.size(); i++) {
				String[][] temp = arrayList.get(i);
				result[i] = new String[]{temp[0][0], temp[0][1]};
			}
		} else {
			result = fileTypes;
		}
		
		return result;
	}
	
	
	/**
	 * Both this and getTitleString resolve through the same inherited getLocalizedString lookup.
	 */
	static String getMessageString(String key) {
		return getLocalizedString(key);
	}
	
	static String getTitleString(String key) {
		return getLocalizedString(key);
	}
}
