package com.tf.common.help;

import com.tf.common.manager.SystemEnv;
import com.tf.common.util.TFSystemUtil;

import java.awt.Component;
import java.io.File;

/**
 * Opens help pages, TOPIC.html under -Dtfo.help.url (the installation's help folder by default),
 * in the browser.
 */
public class HelpViewer {

    private static final HelpViewer instance = new HelpViewer();

    private HelpViewer() {
    }

    public static HelpViewer getInstance() {
        return instance;
    }

    private static String page(int topic) {
        String base = System.getProperty("tfo.help.url",
                new File(SystemEnv.getCurrent().getInstallPath(), "help").toURI().toString());
        // The slash test accepts a base with or without a trailing /; topic 42 under file:/x/help
        // gives file:/x/help/42.html.
        return base + (base.endsWith("/") ? "" : "/") + topic + ".html";
    }

    public void showHelp(Component parent, int topic) {
        TFSystemUtil.openUrl(page(topic));
    }

    /** Opens the topic's page at the given section. */
    public void showHelp(Component parent, int topic, int section) {
        // Section 3 gives, for example, 42.html#3.
        TFSystemUtil.openUrl(page(topic) + "#" + section);
    }
}
