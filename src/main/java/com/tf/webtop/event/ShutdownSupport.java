/*
 * Keeps a list of system event listeners and tells each of them about shutdown, in the order they
 * were added. Adding and removing lock the instance, and firing works on a snapshot.
 */
package com.tf.webtop.event;

import com.tf.common.debug.DebugLog;

import java.util.Iterator;
import java.util.Vector;

public class ShutdownSupport {
	
    /**
     * Duplicates are allowed, and removeElement drops only the first matching entry.
     */
    Vector listeners = new Vector(3);
   
    
    public synchronized void addListener( SystemEventListener listener ) {
        listeners.addElement(listener);
    }
    
    public synchronized void removeListener(SystemEventListener listener ) {
        listeners.removeElement(listener);
    }
    
    public void fireShutdown() {
        // Make a copy of the listener vector 
        Vector listenersClone;
        synchronized (this) {
            // The clone is taken under the lock, but listeners are called outside it. A listener
            // that adds or removes during onShutdown affects only later fires.
            listenersClone = (Vector) listeners.clone();
        }

        // Notify each listener
        for (Iterator iter = listenersClone.iterator(); iter.hasNext(); ) {
            SystemEventListener listener = (SystemEventListener)iter.next();
            if(DebugLog.enabled) DebugLog.log("Webtop", "ShutdownSupports:fire:listener="+listener);
            // An exception thrown here ends the loop, so later listeners are not notified.
            listener.onShutdown();
            if(DebugLog.enabled) DebugLog.log("Webtop", "ShutdownSupports:fire:listener="+listener + ":done");
        }
    }
}
