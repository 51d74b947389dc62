/*
 * Shows an application window on the Swing event thread and sets its bounds from the saved window
 * state.
 */
package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongApp;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.ImageUtil;
import com.tf.common.util.WindowShower;

import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public class WebtopWindowShower extends WindowShower {

	public void showImpl() {
		if (application instanceof Kong) {
			// The task runs later on the event thread; the application field is cleared now so
			// this shower stops holding a reference to it.
			SwingUtilities.invokeLater(new WindowShowTask(this, application));
			application = null;
		} else {
			throw new RuntimeException("Applicatioin is not kong : " + application);
		}
	}
	
	private void placeWindow(ApplicationApi app){
	    Kong kong = (Kong) app;
	    int type = app.getType();
	    
	    // These three types always take the saved bounds for their type.
	    if (type == 4 ||
	            type == 11 ||
	            type == 12) {
	        Rectangle r = WindowStateManager.getInstance().getBounds(type);
	        kong.getKongWindow().setBounds(r.x, r.y, r.width, r.height);
	    } else {
	        KongApp kngapp = SessionManager.getManager().getKongApp(type);
	        // When more than one window of this type is open, cached bounds are used and then
	        // passed to ImageUtil.adjustLocation; if nothing is cached, it falls through to the
	        // saved bounds.
	        if (kngapp.getWindowSystem().getWindowCount() > 1) {// another window of this type is already open
	            Rectangle r = WindowStateManager.getInstance().getCachedBounds(Integer.valueOf(type));
	            if (r != null) {
	                kong.getKongWindow().setBounds(r.x, r.y, r.width, r.height);
	                ImageUtil.adjustLocation(kong.getKongWindow());
	                return;
	            }
	        }
	        Rectangle r = WindowStateManager.getInstance().getBounds(type);
	        kong.getKongWindow().setBounds(r.x, r.y, r.width, r.height);
	    }
	}

	// Accessor for the show task
	static void placeWindowOf(WebtopWindowShower shower, ApplicationApi app) {
		shower.placeWindow(app);
	}
}
