/*
 * Turns the listener's numeric command id into a command string through CommandRegistry and
 * executes it via ManagerBase with a null argument. CommandSelectionListener queues it onto the
 * Swing event thread.
 */
package com.tf.webtop.toolbar;

import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.ManagerBase;

class CommandInvokeTask implements Runnable {
	CommandInvokeTask(CommandSelectionListener listener) {
		this.listener = listener;
	}

	public void run() {
		String command = CommandRegistry.getCommand(CommandSelectionListener
				.getCommandId(listener));
		ManagerBase.getInstance().execute(command, null);
	}

	final CommandSelectionListener listener;
}
