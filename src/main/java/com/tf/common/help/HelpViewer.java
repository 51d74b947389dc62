package com.tf.common.help;

import com.tf.common.util.TFSystemUtil;

import java.awt.Component;

/**
 * Opens help pages, <tfo.help.url>/<topic>.html, in the browser.
 */
public class HelpViewer {

    private static final HelpViewer instance = new HelpViewer();

    private HelpViewer() {
    }

    public static HelpViewer getInstance() {
        return instance;
    }

    public void showHelp(Component parent, int topic) {
        if (HelpSupport.isAvailable()) {
            String base = System.getProperty("tfo.help.url");
            TFSystemUtil.openUrl(base + (base.endsWith("/") ? "" : "/") + topic + ".html");
        }
    }

    /** Opens the topic's page at the given section. */
    public void showHelp(Component parent, int topic, int section) {
        if (HelpSupport.isAvailable()) {
            String base = System.getProperty("tfo.help.url");
            TFSystemUtil.openUrl(base + (base.endsWith("/") ? "" : "/") + topic + ".html#" + section);
        }
    }
}
