/*
 * Closes the file at the given path through XFUtil when run, printing any IOException because run
 * cannot throw it.
 */
package com.tf.webtop;

import com.tf.io.XFUtil;

import java.io.IOException;

class FileCloseTask implements Runnable {
  final String path;
  final WebtopSessionManager manager;

  FileCloseTask(WebtopSessionManager manager, String path){
    this.manager = manager;
    this.path = path;
  }

  public void run() {
    try{
      XFUtil.closeFile(null, path);
    }catch(IOException ioe){
      ioe.printStackTrace();
    }    
  }
  
}
