package com.tf.common.ad;

/**
 * Creates the advertisement widgets of the login panel. It is on with -Dtfo.widget.enabled=true;
 * the provider supplies what the widgets show.
 */
public class WidgetFactory {

    private static Object provider;

    private boolean initialized;

    public static boolean isEnabled() {
        // On only when the property is "true", in any case; unset or any other value is off.
        return Boolean.getBoolean("tfo.widget.enabled");
    }

    public static void setProvider(Object widgetProvider) {
        provider = widgetProvider;
    }

    public void initialize() {
        initialized = true;
    }
}
