/*
 * A thread whose run only queues a StartupTaskRunner, given this thread, on the Swing event
 * thread. Three private routines each ask WebtopSessionManager.listWindowsOf for a list of
 * ApplicationApi objects with a different selector. For each entry whose canOpen() is false they
 * call a no-argument method by reflection: saveBackupFile on its window, or coerceAutoSave or
 * saveEnforcelyWhenSystemShuttingDown on the entry itself. A failure on one entry is printed and
 * the loop moves on.
 */
package com.tf.webtop;

import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.SwingUtilities;

import com.tf.common.api.ApplicationApi;

class SessionSaveThread extends Thread {
    final WebtopSessionManager manager;
    public SessionSaveThread(WebtopSessionManager manager, String name) {
        super(name);
        this.manager = manager;
    }
    @Override
    public void run() {
        // No saving happens on this thread; it ends as soon as the task is queued.
        SwingUtilities.invokeLater(new StartupTaskRunner(this));
    }
    private void saveBackupFiles() {
        try {
            Vector<ApplicationApi> vecs = (Vector<ApplicationApi>) WebtopSessionManager.listWindowsOf(manager, 3);
            for(ApplicationApi app : vecs) {                
                try {
                    Window window = app.getWindow();
                    if(!app.canOpen()) {
                        // getDeclaredMethod finds only methods declared by the window's own class,
                        // so an inherited saveBackupFile raises NoSuchMethodException, which is
                        // printed and skipped.
                        Method m = window.getClass().getDeclaredMethod("saveBackupFile", (Class[])null);
                        m.invoke(window, (Object[])null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    private void coerceAutoSaves() {
        try {
            Vector<ApplicationApi> vecs = (Vector<ApplicationApi>) WebtopSessionManager.listWindowsOf(manager, 1);
            for(ApplicationApi app : vecs) {
                try {
                    app.getDocument();
                    if(!app.canOpen()) {
                        // As with backups, the method must be declared by the entry's own class;
                        // the getDocument() result above is not used.
                        Method m = app.getClass().getDeclaredMethod("coerceAutoSave", (Class[])null);
                        m.invoke(app, (Object[])null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * 시스템 종료 시 저장 대상 문서를 강제로 저장한다.
     */
    private void saveEnforcedOnExit() {
        try {
            Vector<ApplicationApi> vecs = (Vector<ApplicationApi>) WebtopSessionManager.listWindowsOf(manager, 2);
            for(ApplicationApi app : vecs) {
                // One window failing does not keep the others from being saved.
                try {
                    app.getDocument();
                    if(!app.canOpen()) {
                        Method m = app.getClass().getDeclaredMethod("saveEnforcelyWhenSystemShuttingDown", (Class[])null);
                        m.invoke(app, (Object[])null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-level static forwarders that run the private routines on a given instance.
     */
    static void invokeSaveBackupFiles(SessionSaveThread thread) {
        thread.saveBackupFiles();
    }

    static void invokeCoerceAutoSaves(SessionSaveThread thread) {
        thread.coerceAutoSaves();
    }

    static void invokeSaveEnforcedOnExit(SessionSaveThread thread) {
        thread.saveEnforcedOnExit();
    }
}
