/*
 * Opens the application described by an ExitAppInfo, preferring reuse over a new instance. When a
 * document value is given, it first looks for an application of the matching type that already has
 * that value open, then for an empty one of that type. START ids can reuse an open start window.
 * Otherwise it loads the class by key, instantiates it, attaches a window, shows it through
 * WindowShower and queues a KongOpenTask on the event thread.
 */
package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.debug.DebugLog;
import com.tf.common.kong.Kong;
import com.tf.common.kong.WindowSystem;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.WindowShower;

import javax.swing.SwingUtilities;

/**
 * 어플리케이션을 인스턴스화하고 화면에 띄운다.
 */
class ApplicationInvokeUnit {
	/**
	 * Supplies key (application class key), value (document to open, may be null) and appId (used
	 * to pick the application type).
	 */
	ExitAppInfo info = null;

	ApplicationInvokeUnit(ExitAppInfo info) {
		this.info = info;
	}

	/**
	 * 열려 있거나 빈 Document 가 있으면 그것을 사용하고, 없으면 새로운 Document를 생성한다.
	 * 
	 * @return invoke되면 true, 중간에 exception 발생시 false 반환
	 */
	boolean invoke() {
		if (DebugLog.enabled) {
			DebugLog.log("ApplicationInvokeUnit:invokeApplication", info.appId + " invoke start.");
		}
		if (info.value != null) {

			int appType = -1;

			// The checks run in order, so an id containing both WRITE and CALC maps to type 2.
			if (info.appId.indexOf("WRITE") > -1) {
				appType = 2;
			} else if (info.appId.indexOf("CALC") > -1) {
				appType = 1;
			} else if (info.appId.indexOf("SHOW") > -1) {
				appType = 3;
			} else {
				// Thrown before the try block, so it reaches the caller instead of becoming a
				// false result.
				throw new IllegalArgumentException("[ApplicationInvokeUnit:invokeApplication] Unknown Application Type : " + appType);
			}

			// find opened application
			ApplicationApi opendApplication = SessionManager.getManager().findOpendApplication(appType, info.value);

			// An application already holding this document is locked and brought to front, and no
			// instance is created.
			if (opendApplication != null) {
				SessionManager.getManager().lock(opendApplication);
				((Kong) opendApplication).getKongWindow().toFront();

				return true;
			}

			// find empty application
			ApplicationApi emptyApplication = SessionManager.getManager().findEmptyApplication(appType);

			if (emptyApplication != null) {
				SessionManager.getManager().lock(emptyApplication);
				// An empty application is reused by opening the document into it later on the
				// event thread; this call passes an extra true argument that the new-instance path
				// below does not.
				SwingUtilities.invokeLater(new KongOpenTask(this, emptyApplication, info.value, true));

				return true;
			}
		}

    // Runs even when value is null, looking up type 12 with no document.
    if (ManagerBase.isStartApplicationEnabled() && (info.appId.indexOf("START") > -1)) {
      ApplicationApi opendApplication = SessionManager.getManager().findOpendApplication(12, null);
      if (opendApplication != null) {
        Kong opendKong = (Kong)opendApplication;
        opendKong.getKongWindow().setVisible(true);
        opendKong.getKongWindow().toFront();
        return true;
      }
    }
		
		ApplicationApi iappl = null;
		ApplicationApi app = null;
		WindowShower windowShower = null;

		try {

			Class cls = null;

			cls = ClassLoaderManager.getInstance().getApplicationClass(info.key);

			if (DebugLog.enabled) {
				DebugLog.log("ApplicationInvokeUnit:invokeApplication", "run:init");
			}

			// Needs an accessible no-argument constructor; a null class or a failed construction
			// is caught below and yields false.
			Object obj = cls.newInstance();

			if (DebugLog.enabled) {
				DebugLog.log("ApplicationInvokeUnit:invokeApplication", "run:init:done..");
			}

			if (obj instanceof ApplicationApi) {

				app = (ApplicationApi) obj;

				// This exception is caught by the handler below, so a non-Kong application ends in
				// the I/O error message and false.
				if (!(app instanceof Kong)) {
					throw new RuntimeException("[ApplicationInvokeUnit:invokeApplication] Application is not Kong");
				}

				if (app instanceof Kong) {
					Kong kong = (Kong) app;
					WindowSystem windowSystem = SessionManager.getManager().getKongApp(app.getType()).getWindowSystem();

					// the ctabfolder style
					if (System.getProperty("tfo.kong.ws", "jframe").equalsIgnoreCase("ctabfolder")) {
						SwingUtilities.invokeLater(new WindowSystemCreateTask(this, windowSystem, kong));
					} else {
						// legacy style
						windowSystem.createWindow().setKong(kong);
						SessionManager.getManager().initializeKong(kong);
					}
				}

				// Only a document-bound application is locked.
				if (info.value != null) {
					SessionManager.getManager().lock(app);
				}

				windowShower = WindowShower.getShower();
				if (DebugLog.enabled) {
					DebugLog.println("[ApplicationInvokeUnit:invokeApplication] windowShower : " + windowShower);
				}
				windowShower.setApplication(app, info.value);
				windowShower.show();

				// Queued after the window is shown, so opening the document happens on a later
				// event-thread turn.
				SwingUtilities.invokeLater(new KongOpenTask(this, app, info.value));

				return true;
			}

			throw new RuntimeException("[ApplicationInvokeUnit:invokeApplication] obj is not an IApplication");

		} catch (java.lang.Throwable t) {
			if (DebugLog.enabled) {
				DebugLog.log("ApplicationInvokeUnit:invokeApplication", "class=" + info.key + ":excetion=" + t);

				// print stack trace.
				t.printStackTrace();

				// get real exception
				if (t instanceof ExceptionInInitializerError) {
					DebugLog.log("ApplicationInvokeUnit:invokeApplication", "ExceptionInInitializerError");
					((ExceptionInInitializerError) t).getException().printStackTrace();
				}
			}

			WebtopApplicationManager.showIoError();
			return false;
		}
	}

}
