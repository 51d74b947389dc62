package com.tf.common.manager;

import java.util.List;

/**
 * The package files of an application: locators relative to the code base, or URLs.
 */
public class AppPackageInfo {

    private final List<String> locators;

    AppPackageInfo(List<String> locators) {
        // The list is held as given, in the registry's order.
        this.locators = locators;
    }

    public int getPackageCount() {
        return locators.size();
    }

    /**
     * The index runs from 0 to getPackageCount() - 1.
     */
    public String getLocator(int index) {
        return locators.get(index);
    }
}
