/*
 * Builds the premium file and directory dialogs. Each path first normalises the parent, then
 * builds a file system view behind an optional splash window, falling back to the platform default
 * view. It then asks the premium factory for the dialog and wraps the file view for custom views.
 * For file dialogs, the premium chooser is combined with a local chooser as tabs of one
 * TabbedSwingFileDialog.
 */
package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.CustomFileDialogFileSystemView;
import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.LocalSwingFileDialog;
import com.tf.common.control.impl.TFFileDialogFileView;
import com.tf.common.control.impl.TFLocalFileDialogFileSystemView;
import com.tf.common.control.impl.TFLocalFileDialogFileSystemViewFactory;
import com.tf.common.control.impl.TabbedSwingFileDialog;
import com.tf.common.kong.Kong;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.ProductInfo;
import com.tf.common.net.login.LoginModel;
import com.tf.common.swing.FrameUtil;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.webtop.WebtopSupport;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class PremiumFileDialogFactory extends AppletFileDialogFactory {
    
    //tab title
    private static final String remoteTabTitle;
    private static final String localTabTitle;
    
    static{
        // The tab titles are read once when the class loads; the remote title is passed through
        // ProductInfo.format.
        ResourceManager rm = ResourceManager.getInstance();
        ResourceBundleLoader rb= rm.getDialogResources();
        
        localTabTitle = rb.getString("IDS_PREMIUM_FILEDLG_LOCAL_TAB");
        remoteTabTitle = ProductInfo.format(rb.getString("IDS_PREMIUM_FILEDLG_REMOTE_TAB"));
    }
    
    /**
     * 로컬과 프리미엄을 포함하는 탭이 있는 다이얼로그를 만들어 리턴한다.
     * 
     */
    public IFileDialog createFileDialogImpl(Component parent, String title, int currentMode,
            int dialogType, boolean allDirectoryonly) {
    	
        // A null parent gets a fresh Frame. A Kong parent is kept as is, and any other parent is
        // replaced by its root component.
        if (parent == null) {
            parent = new Frame();
        } 
        else if (!(parent instanceof Kong)) {
        	parent = SwingUtilities.getRoot(parent);
        }

        FileSystemView fileSystemView = null;
        SplashWindow splash = null;
        
        try {
            if(PlatformUtil.isSplashSupported()) {
                splash = showSplashWindow(parent);
            }
            
            fileSystemView = getFileSystemView(parent);

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The splash is closed whether or not the view could be built.
            if(PlatformUtil.isSplashSupported() && splash != null) {
                // The view passed to closeSplashWindow may be null when creation failed.
                closeSplashWindow(fileSystemView, splash);
            }
        }
        
        if (fileSystemView == null) {
            fileSystemView = FileSystemView.getFileSystemView();
        }
        
        // The dialog is owned by the frame that FrameUtil resolves from the normalised parent.
        PremiumFileDialog premiumFileDialog = WebtopSupport.getInstance().getPremium().
            createFileDialog(FrameUtil.getFrame(parent), fileSystemView, title, currentMode);
        
        // Custom views get their existing FileView wrapped in a TFFileDialogFileView.
        if (fileSystemView instanceof CustomFileDialogFileSystemView) {
            FileView fileView = premiumFileDialog.getFileView();
            premiumFileDialog.setFileView(new TFFileDialogFileView(premiumFileDialog, fileView));
        }
        
        File file = null;
        if (fileSystemView != null) {
            file = fileSystemView.getDefaultDirectory();
        }
        if (file != null) {
            // This call goes through PremiumFileDialog.setCurrentDirectory, so the subclass may
            // reject the default directory.
            premiumFileDialog.setCurrentDirectory(file);
        }
        
        TabbedSwingFileDialog result = new TabbedSwingFileDialog(parent, title, currentMode, allDirectoryonly);

        ////////////////////
        // make tab panels
        
        boolean enableLocal = isLocalTabEnabled(currentMode, dialogType);
        
        LocalSwingFileDialog localFileDialog;
        // With a native local dialog, the local view is set after construction and the FileView is
        // not wrapped. Otherwise the view goes into the constructor and the FileView is wrapped
        // below.
        if(PlatformUtil.useNativeLocalDialog()) {
        	TFLocalFileDialogFileSystemView localFileDialogFileSystemView = null;
        	localFileDialog = new LocalSwingFileDialog(parent, title, currentMode);
        	localFileDialogFileSystemView = TFLocalFileDialogFileSystemViewFactory.createView();
        	localFileDialog.setFileSystemView(localFileDialogFileSystemView);
        } else {
        	TFLocalFileDialogFileSystemView localFileDialogFileSystemView = null;
        	localFileDialogFileSystemView = TFLocalFileDialogFileSystemViewFactory.createView();
        	localFileDialog = new LocalSwingFileDialog(parent, localFileDialogFileSystemView, title, currentMode);
        }
        
        if(!PlatformUtil.useNativeLocalDialog()) {
        	FileView localFileView = localFileDialog.getFileView();
        	localFileDialog.setFileView(new TFFileDialogFileView(localFileDialog, localFileView));
        }
        
        // The local tab is added before the remote tab, so it comes first when present.
        if (enableLocal) {
            result.addTab(localTabTitle, localFileDialog);
    	}
        
        result.addTab(remoteTabTitle, premiumFileDialog);
        // Both tabs share a fixed 731x435 dialog size.
        result.setDialogSize(731,435);
        
        return result;
    }

    /**
     * Returns true whatever the arguments, so the local tab is always added.
     */
    private boolean isLocalTabEnabled(int currentMode, int dialogType) {
        // 모든 다이얼로그 타입을 대상으로 로컬탭을 활성화 시킨다.
        return true;
    }
    
	/**
	 * Unlike createFileDialogImpl, every non-null parent is replaced by its root here, including
	 * Kong parents.
	 */
	public IDirectoryDialog createDirectoryDialog(Component parent, String title, int currentMode) {
		if (parent == null) {
            parent = new Frame();
		} else {
			parent = SwingUtilities.getRoot(parent);
		}

		FileSystemView fileSystemView = null;
		SplashWindow splash = null;
		
		try { 
		    if(PlatformUtil.isSplashSupported()) {
		        splash = showSplashWindow(parent);
		    }
		    
			fileSystemView = getFileSystemView(parent);

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
	        if(PlatformUtil.isSplashSupported() && splash != null) {
	            closeSplashWindow(fileSystemView, splash);
	        }
		}
		
		if(fileSystemView == null) {
			fileSystemView = FileSystemView.getFileSystemView();
		}
		
		IDirectoryDialog fileDialog = WebtopSupport.getInstance().getPremium().
		    createDirectoryDialog(FrameUtil.getFrame(parent), fileSystemView, title);
		
		if(fileSystemView instanceof CustomFileDialogFileSystemView) {
			// The cast requires the premium directory dialog to be a JFileChooser whenever a
			// custom view is in use. The default directory is applied only in that case.
			JFileChooser fileChooser = (JFileChooser) fileDialog;
			
			FileView fileView = fileChooser.getFileView();
			fileChooser.setFileView(new TFFileDialogFileView(fileChooser, fileView));
			
			File file = null;
			if(fileSystemView != null) {
				file = fileSystemView.getDefaultDirectory();
			}
			
			if(file != null) {
			    fileChooser.setCurrentDirectory(file);
			}
		}
		
		// set properties.
        if (fileDialog instanceof Component) {
            Component component = (Component)fileDialog;
            component.setSize(731,435);
            component.setLocation(0,0);
        }
		
		return fileDialog;
	}
	
    /**
     * Initialises the custom file system registry, then passes the login model only when its user
     * id is non-blank. For example, an id of "  " trims to "" and gets a null model. Only
     * IllegalAccessError and IOException are caught here; a null view falls back to the default
     * view after a message on stderr.
     */
    protected FileSystemView getFileSystemView(Component parent) {
        
        FileSystemView fsv = null;
        FileSystemView defaultFSV = FileSystemView.getFileSystemView();
        
        try {
            CustomFileSystemRegistry.initialize();
            
            LoginModel loginModel = ManagerBase.getInstance().getLoginModel();
            String id = loginModel == null ? null : loginModel.getUserId();
            
            PremiumFileManagerFactory premium = WebtopSupport.getInstance().getPremium();
            
            if(id != null && !id.trim().equals("")){
                fsv = premium.createFileSystemView(defaultFSV, loginModel);
            } else {
                fsv = premium.createFileSystemView(defaultFSV, null);
            }
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if(fsv == null) {
            System.err.println("============== can't create CustomFileSystemView");
            fsv = defaultFSV;
        }
        
        return fsv;
    }

    public IFileDialog createFileDialog(Component parent, String title, int currentMode, int dialogType, boolean allDirectoryonly) {
        return createFileDialogImpl(parent, title, currentMode, dialogType, allDirectoryonly);
    }
}
