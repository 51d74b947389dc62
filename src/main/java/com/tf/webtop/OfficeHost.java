package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.SessionManager;
import com.tf.common.oem.OemExtensions;
import com.tf.webtop.launcher.LauncherComponent;
import com.tf.webtop.util.LaunchProgress;
import com.tf.webtop.util.WorkerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;

/**
 * Executes queued application jobs on a worker thread.
 */
class OfficeHost extends WorkerThread {
    /**
     * Unbounded, so put never blocks in practice. Jobs run strictly in the order they were added,
     * on the single worker thread.
     */
    private BlockingQueue jobQueue;
    
    /**
     * Set after the first startup check in vendor mode. Checked only on the worker thread.
     */
    private boolean suppressed = false;
    private Map launchedApps = null;
    
    /**
     * Constructor
     */
    OfficeHost() {
        super();
        jobQueue = new LinkedBlockingQueue();
        
        launchedApps = new HashMap();
        LauncherComponent[] apps = LauncherComponent.values();
        // Every known application starts as not yet checked. Application ids missing from this map
        // are treated the same way in executeOnce.
        for (int i = 0; i < apps.length; i++) {
            launchedApps.put(apps[i].getAppId(), Boolean.FALSE);
        }
        
        setThreadName("Webtop ExecutionJobThread");
        // The thread is started from inside the constructor, so fields must all be assigned above
        // this line.
        startThread();
    }
    
    void requestStop() {
        // The shared sentinel is compared by identity in run. Jobs queued before it still run;
        // jobs queued after it never do.
        addJob(ExitAppInfo.EXIT_INFO);
    }
    
    /**
     * Adds a job to the queue.
     * @param exitAppInfo The job to execute; ignored if <code>null</code>
     */
    void addJob(ExitAppInfo exitAppInfo) {
        if (exitAppInfo == null) return;
         
        try {
            jobQueue.put(exitAppInfo);
            if (DebugLog.enabled) DebugLog.log("ExecutionJobThread", "addJob: appID = " + exitAppInfo.appId);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void run() {
        while (true) {
            ExitAppInfo exitAppInfo = null;
            try {
                exitAppInfo = (ExitAppInfo)jobQueue.take();
                // The sentinel is logged before the identity check, so its application id must be
                // non-null-safe to concatenate.
                if (DebugLog.enabled) DebugLog.log("ExecutionJobThread", "execute: appID = " + exitAppInfo.appId);
                if (exitAppInfo == ExitAppInfo.EXIT_INFO) {
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt does not stop the loop. Only the sentinel ends the thread.
                continue;
            }
            
            LaunchProgress.begin(exitAppInfo.appId);
            
            // A null result means no extension is registered, and the job runs. Only an explicit
            // FALSE skips it, although progress is still ended below.
            Boolean launchBefore = (Boolean) OemExtensions.invoke("webtop.queuedBeforeExecuteJob", exitAppInfo.appId);
            if(launchBefore == null || launchBefore) {
                // Runs the startup check once per application, or once overall in suppressed mode
                executeOnce(exitAppInfo.appId);
                
                ApplicationLoadUnit loadUnit = new ApplicationLoadUnit(exitAppInfo.appId);
                if (!loadUnit.load()) {
                    // Progress is ended here because the continue skips the end call at the bottom
                    // of the loop.
                    LaunchProgress.end(exitAppInfo.appId);
                    
                    // Exit when no application frame remains.
                    if (SessionManager.getManager().shouldExit()) {
                        SwingUtilities.invokeLater(new OfficeStopTask(this));
                    }
                    continue;
                } 
                
                ApplicationInvokeUnit invokeUnit = new ApplicationInvokeUnit(exitAppInfo);
                if (!invokeUnit.invoke()) {
                    // Exit when no application frame remains.
                    if (SessionManager.getManager().shouldExit())
                        SwingUtilities.invokeLater(new OfficeStopRunner(this));                     
                }                    
            } //if enabled
            
            LaunchProgress.end(exitAppInfo.appId);
        }
        
    }
    /**
     * Vendor mode runs the check only for the first application launched. Otherwise each
     * application id is checked at most once for the life of this host.
     */
    private void executeOnce(String appId) {
        if (suppressed)
            return;

        if (ManagerBase.isVendorMode()==true){
            (new WebtopStartupChecker(appId)).startup();
            suppressed = true;
        }else{
            Boolean value = (Boolean) launchedApps.get(appId);
            if (value!=null && value.booleanValue()==true) {
                return ;
            }
        
        
            (new WebtopStartupChecker(appId)).startup();
            launchedApps.put(appId, Boolean.TRUE);
        }
        
    }
    
    
    
}
