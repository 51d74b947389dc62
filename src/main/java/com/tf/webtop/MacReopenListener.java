/*
 * Mac event listener that, on reopen, starts a viewer when no application is open and otherwise
 * brings the most recent unminimized window to the front. Files are opened in view mode instead of
 * Edit mode.
 */
package com.tf.webtop;

import com.apple.eawt.ApplicationEvent;
import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.SessionManager;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

class MacReopenListener extends MacAppListener {
    
    @Override
    public void handleReOpenApplication(ApplicationEvent event) {
        int size = SessionManager.getManager().getApplicationSize();
        if (size == 0) {
            CommandExecutor.launchApplication("start", "view");
            
        } else {
            
            // 최소화되어 있지 않은 경우 가장 최근 어플리케이션을 찾는다.
            List list = new ArrayList();
            // Collects each application whose window is not iconified, keeping index order, so the
            // last entry is the highest-indexed visible one. Each application is assumed to be a
            // Kong.
            for (int i = 0; i < size; i++) {
                ApplicationApi app = SessionManager.getManager().getApplication(i);
                if (app != null) {
                    Kong kong = ((Kong) app);
                    if ((kong.getKongWindow().getExtendedState() & Frame.ICONIFIED) == 0) {
                        list.add(app);
                    }
                }
            }
            
            if (list.size() > 0) {
                
                // Example: with three applications where only index 2 is minimized, the list holds
                // indexes 0 and 1, so index 1 comes forward.
                Kong app = (Kong) list.get(list.size() - 1);
                KongWindow topLevelWindow = app.getKongWindow();
                topLevelWindow.toFront();
            } else {
                
                // 모두 최소화되어 있는 경우 마지막 창을 보여준다.
                ApplicationApi app = SessionManager.getManager().getApplication(size - 1);
                // When every window is minimized, the highest-indexed application is brought
                // forward instead.
                if (app != null) {
                    KongWindow topLevelWindow = ((Kong) app).getKongWindow();
                    topLevelWindow.toFront();
                }
            }
        }
    }

    @Override
    public void handleOpenFile(ApplicationEvent event) {
        String filename = event.getFilename();
        if (filename != null) {
            MacApplication.enabled = true;
            CommandExecutor.openFileWithApplication(null, "view", filename);
        }
    }

}
