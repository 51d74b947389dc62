package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;

class KongOpenTask implements Runnable {
    final ApplicationInvokeUnit manager;
    ApplicationApi kong;
    String path;
    boolean showWindow;
    KongOpenTask(ApplicationInvokeUnit mgr, ApplicationApi document, String path) {
        this.manager = mgr;
        this.kong = document;
        this.path = path;
    }
    KongOpenTask(ApplicationInvokeUnit mgr, ApplicationApi document, String path, boolean showWindow) {
        this.manager = mgr;
        this.kong = document;
        this.path = path;
        this.showWindow = showWindow;
    }
    public void run() {
        kong.open(path);
        Kong kong2 = (Kong)kong;
        if (showWindow) {
            kong2.getKongWindow().setVisible(true);
            kong2.getKongWindow().toFront();
        }
    }
}
