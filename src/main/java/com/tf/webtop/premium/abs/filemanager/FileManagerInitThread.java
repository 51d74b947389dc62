/*
 * Background thread for the file manager action. On the first run per owner, it runs the webtop
 * startup sequence if that has not happened yet, then marks the owner initialised. Every run then
 * loads the class com.tf.filemanager.a by reflection and invokes its static no-argument method b;
 * any exception is printed.
 */
package com.tf.webtop.premium.abs.filemanager;

import com.tf.webtop.WebtopStartupChecker;

import java.lang.reflect.Method;

class FileManagerInitThread extends Thread {
    final FileManagerAction owner;

    FileManagerInitThread(FileManagerAction action) {
        this.owner= action;
    }

    @Override
    public void run() {
        if (!FileManagerAction.isInitialized(owner)) {
            // webtop startup: 이미 초기화되어 있지 않은 경우에만 시작한다.
            if (!WebtopStartupChecker.isInitialized()) {
                final WebtopStartupChecker startupChecker= new WebtopStartupChecker(null);
                startupChecker.startup();
            }

            // 초기화 끝남을 표시
            FileManagerAction.setInitialized(owner, true);
        }

        // classloader
        final ClassLoader cl= FileManagerAction.class.getClassLoader();
        try {
            final Class fileManagerClass= cl.loadClass("com.tf.filemanager.a");
            final Method method= fileManagerClass.getDeclaredMethod("b", (Class[]) null);
            method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
