/*
 * Event-queue task that ends the whole application through ThinkfreeOffice.exitApp when run.
 */
package com.tf.webtop;

class ExitRunnable implements Runnable {
    final WebtopApplicationManager manager;
    
    ExitRunnable(WebtopApplicationManager manager) {
        this.manager = manager;
        
    }
    
    public void run() {
        ThinkfreeOffice.exitApp();
    }
}
