/*
 * Holds the file manager action and the open action, both built by subclass hooks during
 * construction. When quick launch is supported, the constructor also starts FileManagerLoadThread
 * to preload in the background.
 */
package com.tf.webtop.premium.abs.filemanager;

import com.tf.webtop.SystemProperties;

import javax.swing.Action;

public abstract class PremiumFileManagerBase {

    FileManagerAction fileManager;
    
    Action openAction;
    
    public PremiumFileManagerBase() {
        // Both factory hooks run inside this constructor, before subclass fields are initialised,
        // and in this order.
        fileManager = createFileManager();
        openAction = createOpenAction();
        
        SystemProperties sp = SystemProperties.getInstance();
        if(sp.supportsQuickLaunch()){
            startBackgroundLoad();
        }
    }
    
    protected abstract FileManagerAction createFileManager();

    protected abstract Action createOpenAction();

    private void startBackgroundLoad() {
        new FileManagerLoadThread(this).start();
    }
    
    public void refresh() {
        // Requires createFileManager to have returned a non-null action.
        fileManager.reload();
    }

    public FileManagerAction getFileManager() {
        return fileManager;
    }

    public Action getOpenAction() {
        return openAction;
    }
}
