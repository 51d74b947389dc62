/*
 * Fallback platform settings: the base directory is the user's home folder, and the startup,
 * quick-launcher and shutdown hooks do nothing.
 */
package com.tf.webtop;

import java.io.IOException;
import java.util.Properties;

/**
 * @see SystemProperties
 */
public class DefaultSystemProperties extends SystemProperties {

    protected DefaultSystemProperties(Properties props) {
        super(props);
    }

    @Override
    public String getBaseDirectory() {
        return System.getProperty("user.home");
    }

    @Override
    public void setStartupEnabled(boolean startup) {
    }

    @Override
    public void launchQuickLauncher() throws IOException {
    }

    @Override
    public void onShutdownNoUpdate() {
        // 디폴트 구현에서는 아무런 일도 하지 않는다.
    }

}
