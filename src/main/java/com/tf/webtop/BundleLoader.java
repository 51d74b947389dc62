package com.tf.webtop;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceBundleLoader;

public class BundleLoader {
    public final static ResourceBundleLoader getBundle(String bundleName) {
        // The local is always null at this point, so every call loads the bundle again for the
        // current locale.
        ResourceBundleLoader bundle = null;
        if (bundle == null)
            bundle  = ResourceBundleLoader.load(bundleName, LocaleUtil.getLocale(), BundleLoader.class.getClassLoader());
        
        return bundle;
    }

}
