/*
 * Loads an application's classes by name through ClassLoaderManager and reports each failure kind
 * to the user before returning false.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.NotSpecifiedApplicationException;

/**
 * 어플리케이션 클래스를 로드한다.
 */

class ApplicationLoadUnit {
	String applicationName = null;

	ApplicationLoadUnit(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * 
	 * 어플리케이션 이름으로 어플리케이션을 로드한다.
	 * 
	 * @return 로드에 성공하면 true
	 */
	boolean load() {
		if (DebugLog.enabled) {
			DebugLog.log("ApplicationClassLoadingUnit:loadApplication", applicationName + " class loading start.");
		}

		try {
			// A false result means the application is not installed, which gets its own message.
			if (ClassLoaderManager.getInstance().loadApplication(applicationName)) {
				return true;
			}
			WebtopApplicationManager.showNotInstalled();
		} catch (NotSpecifiedApplicationException e) {
			if (DebugLog.enabled) {
				DebugLog.log("ApplicationClassLoadingUnit:loadApplication", "NotSpecifiedApplicationException:" + e);
				e.printStackTrace();
			}
			WebtopApplicationManager.showApplicationNotSpecifiedError();

		} catch (Throwable t) {
			if (DebugLog.enabled) {
				DebugLog.log("ApplicationClassLoadingUnit:loadApplication", t.toString());
				t.printStackTrace();
			}
			// Any other failure, including errors, is reported as an I/O error.
			WebtopApplicationManager.showIoError();
		}
		return false;
	}
}
