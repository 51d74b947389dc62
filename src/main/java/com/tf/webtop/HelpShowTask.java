package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.help.HelpViewer;
import com.tf.common.manager.FeatureManager;

import java.awt.Component;

/**
 *	help show task class.
 */
class HelpShowTask implements Runnable {
	private Component parent;
	private int topicId;
	private int option;
	/**
	 * False only when built by the two-argument constructor, so that showHelp is called without an
	 * option.
	 */
	private boolean hasOption = true;

	/**
	 *	constructor.
	 *	@param parent			parent component of help.
	 *	@param topicId			id of topic.
	 *	@param option			display option.
	 */
	HelpShowTask(Component parent, int topicId, int option) {
		this.parent = parent;
		this.topicId = topicId;
		this.option = option;
	}

	/**
	 *	constructor.
	 *	@param parent			parent component of help.
	 *	@param topicId			id of topic.
	 */
	HelpShowTask(Component parent, int topicId) {
		hasOption = false;
		this.parent = parent;
		this.topicId = topicId;
	}

	@Override
	public void run() {
		// Help errors are swallowed, so a failing viewer never stops the thread that runs this
		// task.
		try {
			// When the HELP_VIEWER feature is off, the task does nothing.
			if (!FeatureManager.getInstance().isEnabled("HELP_VIEWER")) {
				return;
			}

			if (hasOption) {
				HelpViewer.getInstance().showHelp(parent, topicId, option);

			} else {
				HelpViewer.getInstance().showHelp(parent, topicId);
			}
		} catch (Exception e) {
			if (DebugLog.enabled) {
				e.printStackTrace();
			}
		}
	}
}
