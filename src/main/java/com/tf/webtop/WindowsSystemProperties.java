/*
 * Windows platform settings. It reports each installed write, calc and show product as a true
 * entry. It applies such a table by configuring each product's executable and enabled state and
 * then applying them all together. The quick-launch and startup hooks do nothing.
 */
package com.tf.webtop;

import java.io.IOException;
import java.util.Properties;

/**
 * <ul>
 * <li/> <b>tfo.port.availsignal</b> - 기본값은 32768
 * </ul>
 */
class WindowsSystemProperties extends SystemProperties {
    
    boolean loaded = false;
    
    protected WindowsSystemProperties(Properties props) {
        super(props);
    }
    
    public String getBaseDirectory() {
        // Takes the drive letter from user.home, so C:\Users\x gives C:\Program Files; user.home
        // must be non-empty.
        return System.getProperty("user.home").charAt(0) + ":\\Program Files";
    }
    
    int getAvailSignalPort() {
        // The port comes from tfo.port.availsignal, or 32768 when that property is unset or not an
        // integer.
        return Integer.getInteger("tfo.port.availsignal", 32768).intValue();
    }
    
    @Override
    public void exitApplication(int code) {
        super.exitApplication(code);
    }
    
    @Override
    public Properties getDefaultProperties() {
        Properties props = new Properties();
        
        if (ProductKind.WRITE.isInstalled()) {
            props.put("Thinkfree.Write", "true");
        }
        
        if (ProductKind.CALC.isInstalled()) {
            props.put("Thinkfree.Calc", "true");
        }

        if (ProductKind.SHOW.isInstalled()) {
            props.put("Thinkfree.Show", "true");
        }

        return props;
    }
    
    @Override
    public void applyProperties(Properties props) {
        String path;
        boolean status;
        
        path = System.getProperty("tfo.write.executable", "tfwrite.exe");
        // parseBoolean reads a missing key as false, so any product absent from props is
        // configured as disabled. Executable names come from system properties with the shown
        // defaults.
        status = Boolean.parseBoolean(props.getProperty("Thinkfree.Write"));
        ProductKind.WRITE.configure(path, status);
        path = System.getProperty("tfo.calc.executable", "tfcalc.exe");
        status = Boolean.parseBoolean(props.getProperty("Thinkfree.Calc"));
        ProductKind.CALC.configure(path, status);
        path = System.getProperty("tfo.show.executable", "tfshow.exe");
        status = Boolean.parseBoolean(props.getProperty("Thinkfree.Show"));
        ProductKind.SHOW.configure(path, status);
        
        ProductKind.applyAll();
    }
    
    @Override
    public void setStartupEnabled(boolean startup) {
    }
    
    @Override
    public void launchQuickLauncher() throws IOException {
    }

}
