package com.tf.webtop.premium.impl.nos;

import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.net.login.LoginLocation;
import com.tf.common.net.login.LoginModel;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.webtop.premium.abs.filedialog.PremiumFileDialog;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerBase;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;
import com.tf.webtop.premium.abs.filemanager.PremiumLoginManagerBase;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * The premium module of the online storage (mode nos): the login at the sign-in server that
 * -Dtfo.premium.server names, the local bridge, the file manager and My Office, and the file
 * dialog over the storage's folder on this computer.
 */
public class NosFileManagerFactory extends PremiumFileManagerFactory {

    private String defaultDirectory;

    /** The address of the server's page: the login, the signup or the user's office. */
    static String serverUrl(String page) {
        // The page is appended as is, so it starts with "/". A property that ends in "/" gives a
        // double slash.
        return System.getProperty("tfo.premium.server", "https://premium.example") + page;
    }

    protected PremiumLoginManagerBase createLoginManager() {
        return new NosLoginManager();
    }

    protected PremiumFileManagerBase createFileManagerBase() {
        return new NosFileManager();
    }

    protected KotakjiServer createStorage(boolean toLaunch) {
        return new NosKotakjiLogin(toLaunch);
    }

    public String getServerName() {
        return "nos";
    }

    /** The storage's folder, registered as a custom file system, seen from the file dialog. */
    public FileSystemView createFileSystemView(FileSystemView defaultView, LoginModel loginModel)
            throws IllegalAccessError, IOException {
        // Registered again each time a view is made. storageFolder creates the folder if it is
        // missing.
        CustomFileSystemRegistry.register(NosFileSystemView.PROTOCOL, NosFileSystemView.storageFolder().toURI().toString());
        return new NosFileSystemView(defaultView);
    }

    public void show(boolean quietly) {
        // Quiet mode opens nothing. Otherwise the file manager opens as if its action had run.
        if (!quietly) {
            getFileManagerBase().getFileManager().actionPerformed(null);
        }
    }

    public String getLanguage() {
        return LocaleUtil.getCurrentLocale().getLanguage();
    }

    public void setDefaultDirectory(String defaultDir) {
        defaultDirectory = defaultDir;
    }

    public String getLoginUrl(LoginLocation location) {
        // Only SIGNUP goes to the signup page. Every other location, null included, goes to the
        // login page.
        return serverUrl(location == LoginLocation.SIGNUP ? "/signup" : "/login");
    }

    public PremiumFileDialog createFileDialog(Frame parent, FileSystemView fileSystemView, String title, int loadSave) {
        NosFileDialog dialog = new NosFileDialog(parent, fileSystemView, title, loadSave);
        // When no default directory is set, the dialog keeps its own start folder.
        if (defaultDirectory != null) {
            dialog.setDirectory(defaultDirectory);
        }
        return dialog;
    }

    public IDirectoryDialog createDirectoryDialog(Frame parent, FileSystemView fileSystemView, String title) {
        // The cast holds because NosFileDialog implements IDirectoryDialog.
        return (IDirectoryDialog) createFileDialog(parent, fileSystemView, title, 2);
    }
}
