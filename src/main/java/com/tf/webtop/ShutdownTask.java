package com.tf.webtop;

/**
 * <ul>
 * <li/> Server를 종료한다.
 * <li/> 퀵런쳐 기동 여부를 결정한다.
 * </ul>
 */
class ShutdownTask implements Runnable {
    
    /**
     * trayExit: the exit started from the tray. quietExit: do not restart the quick launcher.
     */
    final boolean trayExit, quietExit;
    
    ShutdownTask(boolean trayExit, boolean quietExit) {
        this.trayExit = trayExit;
        this.quietExit = quietExit;
    }
    
    public void run() {

        // The server is shut down first, before any quick-launch restart.
        CommandServer server = CommandServer.getInstance();
        if (server != null) {
            server.shutdown();
        }
        
        // 업데이트가 존재할 때와 tray안내를 통한 종료시에는 퀵런쳐 기능을 고려하지 않는다.
        if (trayExit || SystemProperties.getInstance().isUpdateAvailable()) {
            SystemProperties.getInstance().onShutdownNoUpdate();
        } else {
            if (!quietExit) {
                // 퀵런쳐 실행이 활성화되어 있으면 다시 실행한다.
                SystemProperties.getInstance().startQuickLaunchIfEnabled();
            }
        }
        
        try {
            // Any failure is printed and ignored so that the exit task below still runs.
            ThinkfreeOffice.refreshQuickLaunch();
        } catch (Throwable t) {
            System.err.println("[TrayManager] exception in dispose. ignore. print stack trace.");
            t.printStackTrace();
        }

        ThinkfreeOffice.runExitTaskExternally();
    }
    
}
