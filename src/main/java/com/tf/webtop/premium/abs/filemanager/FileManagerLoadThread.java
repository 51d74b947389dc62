/*
 * Background thread started by PremiumFileManagerBase. It loads com.tf.filemanager.a through
 * FileManagerAction's class loader and invokes its static no-argument method a, printing any
 * exception. The owner field is kept but not read in run.
 */
package com.tf.webtop.premium.abs.filemanager;

import java.lang.reflect.Method;

class FileManagerLoadThread extends Thread{
        final PremiumFileManagerBase owner;
        FileManagerLoadThread(PremiumFileManagerBase owner) {
            this.owner= owner;
        }

        @Override
        public void run() {

            // classloader
            final ClassLoader cl= FileManagerAction.class.getClassLoader();
            try {
                final Class fileManagerClass= cl.loadClass("com.tf.filemanager.a");
                final Method method= fileManagerClass.getDeclaredMethod("a", (Class[]) null);
                method.invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
