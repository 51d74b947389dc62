/*
 * Exits the application when run, so callers can defer the exit with invokeLater.
 */
package com.tf.webtop;

class ExitLaterRunnable implements Runnable{

    final WebtopDocumentOpener app;
    ExitLaterRunnable(WebtopDocumentOpener app){
        this.app = app;
    }
    
    public void run() {
        ThinkfreeOffice.exitApp();
    }
    
}
