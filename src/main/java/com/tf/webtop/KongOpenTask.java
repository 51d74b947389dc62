/*
 * Runnable that opens a path in an application document and, when showWindow is set, shows the
 * document's Kong window and brings it to the front. The document must also be a Kong, since it is
 * cast right after opening.
 */
package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;

class KongOpenTask implements Runnable {
    final ApplicationInvokeUnit manager;
    ApplicationApi document;
    String path;
    boolean showWindow;
    /**
     * Leaves showWindow false, so the document is opened without showing its window.
     */
    KongOpenTask(ApplicationInvokeUnit manager, ApplicationApi document, String path) {
        this.manager = manager;
        this.document = document;
        this.path = path;
    }
    KongOpenTask(ApplicationInvokeUnit manager, ApplicationApi document, String path, boolean showWindow) {
        this.manager = manager;
        this.document = document;
        this.path = path;
        this.showWindow = showWindow;
    }
    public void run() {
        document.open(path);
        Kong kong = (Kong)document;
        if (showWindow) {
            kong.getKongWindow().setVisible(true);
            kong.getKongWindow().toFront();
        }
    }
}
