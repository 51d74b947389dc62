package com.tf.common.net.login;

import com.tf.common.ad.WidgetFactory;

/**
 * The login service of the premium module, around its login model.
 */
public class LoginManager {

    private final LoginModel model;

    private WidgetFactory widgetFactory;

    /**
     * The model is passed in and held; this class never replaces it.
     */
    public LoginManager(LoginModel model) {
        this.model = model;
    }

    /** The widgets that the login dialog shows. */
    public void setWidgetFactory(WidgetFactory factory) {
        widgetFactory = factory;
    }
}
