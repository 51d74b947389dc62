/*
 * Admin task that carries one flag, serialized as a single "true" or "false" argument; apply
 * passes the flag to SystemProperties.setUpdateAllowed and reports RESULT_OK.
 */
package com.tf.webtop.uac;

import com.tf.webtop.SystemProperties;

/**
 * 
 * @see com.tf.webtop.SystemProperties#setUpdateAllowed(boolean)
 */
public final class BooleanTask extends AdminTask {
	
	private boolean enabled;
	
	protected BooleanTask() { }
	
	public BooleanTask(boolean value) {
		enabled = value;
	}
	
	@Override
	protected final int apply() {
		SystemProperties.getInstance().setUpdateAllowed(enabled);
		return Win32AdminWorker.RESULT_OK;
	}
	
	@Override
	protected String[] toArguments() {
		return new String[] { String.valueOf(enabled) };
	}
	
	@Override
	protected void parseArguments(String[] arguments) throws TaskArgumentException {
		if (arguments == null || arguments.length != 1) {
			throw new TaskArgumentException("required 1 parameter");
		}
		
		// Any text other than "true", ignoring case, reads as false; "yes", for example, gives
		// false.
		enabled = Boolean.parseBoolean(arguments[0]);
	}
	
}
