/*
 * Windows UAC variant. When Win32AdminWorker is enabled, product flags, boot policy and update
 * permission are changed in this process as on plain Windows. Otherwise each change is wrapped in
 * a task and passed to Win32AdminWorker.executeAsync instead of being applied here.
 */
package com.tf.webtop;

import com.tf.webtop.pref.BootUpdatePolicy;
import com.tf.webtop.uac.AppFlagsTask;
import com.tf.webtop.uac.BooleanTask;
import com.tf.webtop.uac.PrefTask;
import com.tf.webtop.uac.Win32AdminWorker;

import java.util.Properties;

/**
 * @see SystemProperties
 */
class UacSystemProperties extends WindowsSystemProperties {

    protected UacSystemProperties(Properties props) {
        super(props);
    }
    
    @Override
    public void applyProperties(Properties props) {
        if (Win32AdminWorker.isEnabled()) {
            super.applyProperties(props);
        } else {
            AppFlagsTask task = new AppFlagsTask(props);
            Win32AdminWorker.executeAsync(task);
        }
    }
    
    @Override
    public void setBootMode(BootUpdatePolicy bootMode) {
        if (Win32AdminWorker.isEnabled()) {
            super.setBootMode(bootMode);
        } else {
            // This path does not call the base method, so the cached boot mode there keeps its
            // previous value.
            PrefTask task = new PrefTask(bootMode);
            Win32AdminWorker.executeAsync(task);
        }
    }
    
    @Override
    public void setUpdateAllowed(boolean allowed) {
        if (Win32AdminWorker.isEnabled()) {
            super.setUpdateAllowed(allowed);
        } else {
            BooleanTask task = new BooleanTask(allowed);
            Win32AdminWorker.executeAsync(task);
        }
    }
    
}
