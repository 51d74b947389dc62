/*
 * Runnable that exits the application when run, keeping its owner host.
 */
package com.tf.webtop;

class OfficeStopRunner implements Runnable {
  final OfficeHost owner;
  OfficeStopRunner(OfficeHost owner) {
    this.owner = owner;
  }
  
  public void run() {
    ThinkfreeOffice.exitApp();
  }
}
