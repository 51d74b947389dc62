package com.tf.common.abs;

/**
 * A layout dialog that also hands out its bundle's texts.
 */
public class ResourceDialog extends AbstractDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Same as findComponent: null before the layout is loaded or for an unknown id.
     */
    public Object getControl(String id) {
        return findComponent(id);
    }

    public String getResourceString(String key) {
        return getLayoutString(key);
    }
}
