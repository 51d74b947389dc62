/*
 * Loads the TestBundle files with this class's loader through the three static entry points load,
 * getBundle and getLoader. It checks that lookups fall from country to language to the base file,
 * that a slash-separated name works like a dotted one, and that a missing key or bundle throws
 * MissingResourceException.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

public class ResourceBundleLoaderTest {

    private static final ClassLoader LOADER = ResourceBundleLoaderTest.class.getClassLoader();

    @Test
    public void countryFallsBackToLanguageThenToBase() {
        ResourceBundleLoader ko = ResourceBundleLoader.load("com.tf.common.util.TestBundle", new Locale("ko", "KR"), LOADER);
        // "greeting" must come from a Korean file and "only.base" from the base file, so the
        // fallback is resolved key by key and not per file.
        assertEquals("Annyeong", ko.getString("greeting"));
        assertEquals("base", ko.getString("only.base"));
    }

    @Test
    public void slashNameAndUnknownLocaleReadTheBaseFile() {
        Locale saved = Locale.getDefault();
        // The default locale is pinned for the lookup and restored in finally so other tests keep
        // theirs; French then resolves to "Hello" from the base file.
        Locale.setDefault(Locale.ENGLISH);
        try {
            ResourceBundleLoader fr = ResourceBundleLoader.getBundle("com/tf/common/util/TestBundle", Locale.FRENCH, LOADER);
            assertEquals("Hello", fr.getString("greeting"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test(expected = MissingResourceException.class)
    public void missingKeyThrows() {
        ResourceBundleLoader.getLoader("com.tf.common.util.TestBundle", Locale.ENGLISH, LOADER).getString("absent");
    }

    @Test(expected = MissingResourceException.class)
    public void missingBundleThrows() {
        ResourceBundleLoader.load("com.tf.common.util.NoSuchBundle", Locale.ENGLISH, LOADER);
    }
}
