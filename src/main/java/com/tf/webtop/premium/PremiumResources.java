package com.tf.webtop.premium;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceBundleLoader;

/**
 * Resource Loader for com.tf.webtop.premium package.
 */
public class PremiumResources {
    
    /**
     * load bundle from name.
     * 
     * @param name
     *            bundle name.
     * @return the loaded bundle
     */
    public static final ResourceBundleLoader loadBundle(String name) {
        // Each call reloads the bundle for the current locale.
        return ResourceBundleLoader.load(name, LocaleUtil.getCurrentLocale(), 
               PremiumResources.class.getClassLoader());
    }

    
}
