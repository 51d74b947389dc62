package com.tf.webtop;

import com.tf.webtop.pref.FileAssociationPage;

import java.io.IOException;
import java.util.Properties;

/**
 * @see SystemProperties
 */
public class DefaultSystemProperties extends SystemProperties {

    /**
     * Used on Linux and unknown platforms; the quick-launch hooks do nothing here.
     */
    protected DefaultSystemProperties(Properties props) {
        super(props);
    }

    @Override
    public String getBaseDirectory() {
        // The user's home directory is the base for file access.
        return System.getProperty("user.home");
    }

    /** The document types associated with the suite, as the settings keep them. */
    @Override
    public Properties getDefaultProperties() {
        Properties props = new Properties();
        for (String key : new String[] { FileAssociationPage.WRITE_KEY, FileAssociationPage.CALC_KEY,
                FileAssociationPage.SHOW_KEY }) {
            props.setProperty(key, getProperty(key, "false"));
        }
        return props;
    }

    /** Keeps the associations in the settings. */
    @Override
    public void applyProperties(Properties props) {
        putAll(props);
        saveProperties();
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
