/*
 * Drives PlatformUtil's platform checks by overwriting the os.name and os.version system
 * properties with os(). The @Before and @After methods save and put back the real values so that
 * later tests see the actual platform. Each assertion is expected to reflect the most recent os()
 * call.
 */
package com.tf.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlatformUtilTest {

    private String osName;

    private String osVersion;

    @Before
    public void save() {
        osName = System.getProperty("os.name");
        osVersion = System.getProperty("os.version");
    }

    @After
    public void restore() {
        // System.setProperty throws on a null value, so this restore relies on both properties
        // having been set in the JVM.
        System.setProperty("os.name", osName);
        System.setProperty("os.version", osVersion);
    }

    private static void os(String name, String version) {
        System.setProperty("os.name", name);
        System.setProperty("os.version", version);
    }

    @Test
    public void windowsFromVistaOnNeedsTheAdminWorker() {
        // Windows 10 reports version 10.0 and XP reports 5.1; only the first must count as a UAC
        // platform, though both are Windows.
        os("Windows 10", "10.0");
        assertTrue(PlatformUtil.isWindows());
        assertTrue(PlatformUtil.isUacPlatform());
        assertTrue(PlatformUtil.requiresAdminWorker());
        os("Windows XP", "5.1");
        assertTrue(PlatformUtil.isWindows());
        assertFalse(PlatformUtil.isUacPlatform());
    }

    @Test
    public void macAndLinuxAreToldApart() {
        os("Mac OS X", "10.15");
        assertTrue(PlatformUtil.isMac());
        assertTrue(PlatformUtil.isMacOSX());
        assertFalse(PlatformUtil.isLinux());
        assertFalse(PlatformUtil.isUacPlatform());
        os("Linux", "6.1");
        assertTrue(PlatformUtil.isLinux());
        assertFalse(PlatformUtil.isMac());
        // Linux must not report file association support.
        assertFalse(PlatformUtil.isFileAssociationSupported());
    }
}
