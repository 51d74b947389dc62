package com.tf.webtop;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceBundleLoader;

public class BundleLoader {
    public final static ResourceBundleLoader getBundle(String bundleName) {
        // Every call loads the bundle again for the current locale.
        return ResourceBundleLoader.load(bundleName, LocaleUtil.getLocale(), BundleLoader.class.getClassLoader());
    }

}
