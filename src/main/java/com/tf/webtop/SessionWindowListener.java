/*
 * Keeps WebtopSessionManager's set of Kong instances in step with window events: activation adds a
 * window's Kong and closing removes it. Other events do nothing, and a closing window is never
 * vetoed.
 */
package com.tf.webtop;

import com.tf.common.kong.KongWindow;
import com.tf.common.kong.KongWindowListener;

class SessionWindowListener implements KongWindowListener {

  final WebtopSessionManager manager;

  SessionWindowListener(WebtopSessionManager manager) {
    this.manager = manager;
  }

  /**
   * {@inheritDoc}
   */
  public void kongWindowOpened(KongWindow kw) {
  }

  /**
   * {@inheritDoc}
   */
  public void kongWindowActivated(KongWindow kw) {
    WebtopSessionManager.addKongTo(manager, kw.getKong());
  }

  /**
   * {@inheritDoc}
   */
  public void kongWindowDeactivated(KongWindow kw) {
  }

  /**
   * {@inheritDoc}
   */
  public void kongWindowClosed(KongWindow kw) {
    WebtopSessionManager.removeKongFrom(manager, kw.getKong());
  }

  /**
   * {@inheritDoc}
   */
  public boolean kongWindowClosing(KongWindow kw) {
    // Returning true lets every close proceed.
    return true;
  }
}
