/*
 * Runnable that exits the application with code 0 through the platform's SystemProperties
 * instance.
 */
package com.tf.webtop;

class ExitTask implements Runnable {
    
    public void run() {
        SystemProperties.getInstance().exitApplication(0);
    }
    
}
