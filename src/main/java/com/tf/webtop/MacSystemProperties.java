/*
 * Mac platform settings: the base directory is the working directory, and the quick launcher is
 * started by passing the prelauncher bundle in the install's launch folder to the open command.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

class MacSystemProperties extends SystemProperties {
    
    private static final long serialVersionUID = -4561742918912609859L;

    /**
     * The bundle name can be overridden by the tfo.mac.prelauncher system property.
     */
    private static final String prelauncherName = 
            System.getProperty("tfo.mac.prelauncher", "ThinkFreeOfficeQuickLaunch.app");
    
    protected MacSystemProperties(Properties props) {
        super(props);
    }

    @Override
    public String getBaseDirectory() {
        return System.getProperty("user.dir");
    }
    
    private String escapeSpaces(String filepath){
        StringBuffer sb = new StringBuffer(filepath);
        String path = sb.toString();
        
        // Replaces spaces one at a time until none remain; the loop ends because %20 adds no
        // space. Example: 'a b c' becomes 'a%20b%20c'.
        while(path.indexOf(' ') > -1 ) {
            sb.replace(path.indexOf(' '), path.indexOf(' ')+1, "%20");
            path = sb.toString();
        }
        
        return sb.toString();
    }

    @Override
    public void setStartupEnabled(boolean startup) {
    }
    
    @Override
    public void launchQuickLauncher() throws IOException {
        String path = SystemEnv.getCurrent().getInstallPath() + File.separator + "launch" + File.separator + prelauncherName;
        if (DebugLog.enabled) DebugLog.log("MP", "QL -> prelaunch path = " + path);
        String[] commands = { "open", path };
        Runtime.getRuntime().exec(commands);
    }

}
