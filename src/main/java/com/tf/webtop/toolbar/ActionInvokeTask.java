/*
 * Runs a listener's Swing Action with a null event; it is queued onto the Swing event thread by
 * ActionSelectionListener.
 */
package com.tf.webtop.toolbar;

class ActionInvokeTask implements Runnable {
	ActionInvokeTask(ActionSelectionListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.action.actionPerformed(null);
	}

	final ActionSelectionListener listener;
}
