package com.tf.webtop;

/** Runs the three tasks of a SessionSaveThread in order. */
class StartupTaskRunner implements Runnable{
  final SessionSaveThread unit;
  StartupTaskRunner(SessionSaveThread unit){
    this.unit = unit;
  }
  /**
   * The order is fixed: backup files, then coerced auto-saves, then saves enforced on exit.
   */
  public void run() {
    SessionSaveThread.invokeSaveBackupFiles(unit);
    
    SessionSaveThread.invokeCoerceAutoSaves(unit);
    
    SessionSaveThread.invokeSaveEnforcedOnExit(unit);
  }
  
}
