/*
 * Admin task that carries three launcher enable flags as properties. The setters store "true" or
 * "false", toArguments flattens the flags in KEYS order, parseArguments restores them from exactly
 * three arguments in that order, and apply hands the properties to SystemProperties and reports
 * RESULT_OK.
 */
package com.tf.webtop.uac;

import com.tf.webtop.SystemProperties;

import java.util.Properties;

public final class AppFlagsTask extends AdminTask {
	
	/**
	 * Position i in every argument array maps to KEYS[i] in both directions, so reordering this
	 * array changes the wire format.
	 */
	private static final String[] KEYS = {
		"Thinkfree.Write",
	    "Thinkfree.Calc",
	    "Thinkfree.Show"
	};
	private static final int KEY_COUNT = KEYS.length;
	
	private Properties properties;
	
	/**
	 * Starts with empty properties for parseArguments to fill.
	 */
	protected AppFlagsTask() {
		this.properties = new Properties();
	}
	
	public AppFlagsTask(Properties properties) {
		this.properties = properties;
	}
	
	public void setWrite(boolean enable) {
		properties.setProperty("Thinkfree.Write", String.valueOf(enable));
	}
	
	public void setCalc(boolean enable) {
		properties.setProperty("Thinkfree.Calc", String.valueOf(enable));
	}
	
	public void setShow(boolean enable) {
		properties.setProperty("Thinkfree.Show", String.valueOf(enable));
	}
	
	@Override
	protected int apply() {
		SystemProperties.getInstance().applyProperties(properties);
		return Win32AdminWorker.RESULT_OK;
	}
	
	@Override
	protected String[] toArguments() {
		String[] values = new String[KEY_COUNT];
		for (int i = 0; i < KEY_COUNT; ++i) {
			// A key that was never set yields null in its slot.
			values[i] = properties.getProperty(KEYS[i]);
		}
		return values;
	}
	
	@Override
	protected void parseArguments(String[] arguments) throws TaskArgumentException {
		// Null or a wrong count throws; two arguments, for example, give "required 3 parameters".
		if (arguments != null && arguments.length == KEY_COUNT) {
			for (int i = 0; i < KEY_COUNT; ++i) {
				properties.setProperty(KEYS[i], arguments[i]);
			}
		} else {
			throw new TaskArgumentException("required " + KEY_COUNT + " parameters");
		}
	}
	
}
