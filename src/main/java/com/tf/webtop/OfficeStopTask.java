/*
 * Runnable that exits the application when run, holding its owner host.
 */
package com.tf.webtop;

class OfficeStopTask implements Runnable {
  final OfficeHost owner;
  OfficeStopTask(OfficeHost owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    ThinkfreeOffice.exitApp();
  }
}
