/*
 * AWT event listener that ends the JVM with status 0 on any event it receives.
 */
package com.tf.webtop;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/*package*/ class ExitListener implements AWTEventListener {
    public void eventDispatched(AWTEvent event) {
        System.exit( 0 );
    }
}
