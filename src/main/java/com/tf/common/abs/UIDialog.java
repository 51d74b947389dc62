package com.tf.common.abs;

import com.tf.common.util.ResourceBundleLoader;

/**
 * A layout dialog, under the names of the time-bomb dialogs.
 */
public class UIDialog extends AbstractDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Same as setResourceClassLoader. It takes effect only if it comes before loadUI.
     */
    public void setUIClassLoader(ClassLoader loader) {
        setResourceClassLoader(loader);
    }

    /**
     * A null bundle shows every text key as itself.
     */
    public void loadUI(String resource, ResourceBundleLoader bundle) {
        loadUi(resource, bundle);
    }

    public Object getUIComponent(String id) {
        return findComponent(id);
    }
}
