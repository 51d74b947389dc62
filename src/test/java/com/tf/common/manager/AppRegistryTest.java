/*
 * Tests how the application registry maps file extensions, names, ids and classes to applications,
 * and what the package cache keeps of a stored entry.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AppRegistryTest {

    /**
     * The registry is a shared singleton, so every test reads the same entries.
     */
    private final AppRegistry registry = AppRegistry.getInstance();

    @Test
    public void extensionsFindTheEditorOrTheViewerOfTheirType() {
        String write = registry.getAppInfo("WRITE_EDITOR").getClassName();
        // "DOCX" in upper case still finds the Write editor, so the test expects the extension
        // lookup to ignore case.
        assertEquals(write, registry.getClassForExtension("DOCX"));
        assertEquals(registry.getAppInfo("CALC_VIEWER").getClassName(), registry.getViewerClassForExtension("xls"));
        assertNull(registry.getClassForExtension("exe"));
        // "do" is only a prefix of "doc", and it gives null: the whole extension must match.
        assertNull(registry.getClassForExtension("do"));
    }

    @Test
    public void applicationsAreFoundByNameIdAndClass() {
        String show = registry.getAppInfo("SHOW_EDITOR").getClassName();
        assertEquals(show, registry.getClassForApp("Show"));
        // A display name and a viewer id both lead to the editor's class.
        assertEquals(show, registry.getClassForApp("SHOW_VIEWER"));
        assertEquals("SHOW_EDITOR", registry.getAppIdForClass(show));
        assertNull(registry.getAppInfo("PAINT_EDITOR"));
        assertEquals("show.jar", registry.getPackage("SHOW_VIEWER").getLocator(0));
    }

    @Test
    public void aStoredPackageKeepsTheRegistrysRevisionObject() {
        PackageCache cache = PackageCache.getInstance();
        // The 0 and the 10L given here come back below as the entry's state and size.
        cache.putEntry("test.jar", new CacheEntry(registry.getInfo("test.jar"), 5L, 0, 10L, -1L));
        CacheEntry entry = cache.getEntry("test.jar");
        // assertSame asks for the very revision object the registry holds.
        assertSame(registry.getRevision(), entry.getVersion().getRevision());
        assertEquals(0, entry.getState());
        assertEquals(10L, entry.getSize());
        assertNull(cache.getEntry("never.jar"));
    }
}
