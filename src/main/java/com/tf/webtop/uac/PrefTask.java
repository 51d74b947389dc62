/*
 * Admin task that carries a BootUpdatePolicy, serialized as its constant name and restored with
 * valueOf; apply sets the policy as the boot mode and reports RESULT_OK.
 */
package com.tf.webtop.uac;

import com.tf.webtop.SystemProperties;
import com.tf.webtop.pref.BootUpdatePolicy;

/**
 * 
 * @see BootUpdatePolicy
 * 		{@link com.tf.webtop.SystemProperties#setBootMode(BootUpdatePolicy)}
 */
public final class PrefTask extends AdminTask {
	
	private BootUpdatePolicy pref;
	
	protected PrefTask() { }
	
	public PrefTask(BootUpdatePolicy policy) {
		this.pref = policy;
	}
	
	public PrefTask(String value) {
		// valueOf throws IllegalArgumentException for a name that is not a constant of the enum.
		this.pref = BootUpdatePolicy.valueOf(value);
	}
	
	@Override
	protected final int apply() {
		SystemProperties.getInstance().setBootMode(pref);
		return Win32AdminWorker.RESULT_OK;
	}
	
	@Override
	protected String[] toArguments() {
		// pref stays null after the no-arg constructor until parseArguments sets it.
		return new String[] { pref.name() };
	}
	
	@Override
	protected void parseArguments(String[] arguments) throws TaskArgumentException {
		// An unknown name is rethrown as TaskArgumentException with the cause kept, and any count
		// other than one is rejected.
		if (arguments.length == 1) {
			try {
				pref = BootUpdatePolicy.valueOf(arguments[0]);
			} catch (IllegalArgumentException e) {
				throw new TaskArgumentException("wrong parameter : " + arguments[0], e);
			}
		} else {
			throw new TaskArgumentException("required only 1 parameter");
		}
	}
}
