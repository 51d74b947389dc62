/*
 * Default application manager that turns open, view and execute requests into application
 * launches. Paths are mapped to an application class by file extension through AppRegistry and
 * handed to launch. executeApplication and queueJob instead wrap class, path and id in an
 * ExitAppInfo and add it to the OfficeHost queue that releaseQueue stops. Errors reach the user as
 * warning dialogs on the event thread, and several failure paths end the application when the
 * SessionManager reports it should exit. Window and application lookups defer to the
 * SessionManager.
 */
package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.debug.DebugLog;
import com.tf.common.kong.Kong;
import com.tf.common.manager.AppInfo;
import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFile;
import com.tf.webtop.plaf.ie.Win32;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * An application manager coordinating applications
 */
public class WebtopApplicationManager extends ManagerBase {

	/** Queue of applications waiting for execution */
	private OfficeHost queuedApps = new OfficeHost();
	

	/** Flag indicating QuickTime enrollment status */
	protected boolean quickTimeEnrolled = false;

	/**
	 * 플랫폼에 따라 사용할 ApplicationManager 를 등록한다.
	 */
	static void createManager() {
		// Registers either the document-opener subclass or this class as the ManagerBase instance,
		// depending on the platform mode.
		if (PlatformUtil.isDocumentOpenerMode()) {
			setInstance(new WebtopDocumentOpener());
		} else {
			setInstance(new WebtopApplicationManager());
		}
	}
	
	/**
	 * releases the applications waiting for execution
	 */
	protected void releaseQueue() {
		// Stops the queue through requestStop; nothing happens when the queue is null.
		if (queuedApps != null) queuedApps.requestStop();
	}
	
	/**
	 * executes the application associated with the given
	 * XFile
	 * @param file the document to be loaded
	 */
	protected void openXFile(XFile file) {
		open(file.getAbsolutePath());
	}
	
	/**
	 * executes the application associated with the given
	 * File
	 * @param file the document to be loaded
	 */
	protected void openFile(File file) {
		open(file.getPath());
	}

	protected void openByExtension(String path) {
		if(path == null) return;
		
		// The extension is the text after the last dot, lower-cased with the US locale so the
		// result does not depend on the default locale. A path with no dot is rejected as
		// unsupported. Example: /docs/Report.DOCX gives docx.
		int index = path.lastIndexOf('.');
				
		if (index == -1) {
			showError(ResourceManager.getString("WAMFileFormatNotSupport"));
			return;
		}
		
		String ext = path.substring(index + 1).toLowerCase(Locale.US);

		String webLaunch = System.getProperty("tfo.web.launch");
		String className = AppRegistry.getInstance().getClassForExtension(ext);
		// When the system property tfo.web.launch is true, ignoring case, .txt files go to the
		// WRITE application regardless of the extension mapping.
		if (webLaunch != null && webLaunch.equalsIgnoreCase("true")) {
			// txt 파일은 항상 Write 로 열도록 한다.
			if (ext.equalsIgnoreCase("txt")) {
				className = AppRegistry.getInstance().getClassForApp("WRITE");
			}
			
		}
		
		if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "execute:className=" + className);
		
		if(className == null) {
			if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "execute:fail:extension=" + ext);
			showError(ResourceManager.getString("WAMFileFormatNotSupport"));
			// When the session manager says the process should exit, the exit is scheduled on the
			// event thread through ExitRunnable.
			if (SessionManager.getManager().shouldExit()) {
				SwingUtilities.invokeLater(new ExitRunnable(this));
			}
			return;
		}
		launch(className, path);
	}
	
	protected void viewXFile(XFile file) {
		view(file.getAbsolutePath());
	}
	
	protected void viewFile(File file) {
		view(file.getPath());
	}
	
	/**
	 * Mirrors openByExtension but uses the viewer mapping and has no txt override; an unknown
	 * extension is reported on the event thread through FormatNotSupportedRunnable, which may also
	 * exit.
	 */
	protected void viewByExtension(String path) {
		if(path == null) return;
		
		int index = path.lastIndexOf('.');
				
		if (index == -1) {
			showError(ResourceManager.getString("WAMFileFormatNotSupport"));
			return;
		}
		
		String ext = path.substring(index + 1).toLowerCase(Locale.US);
		String className = AppRegistry.getInstance().getViewerClassForExtension(ext);
		
		if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "view:className=" + className);
		
		if(className == null) {
			if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "view:fail:extension=" + path);
			SwingUtilities.invokeLater(new FormatNotSupportedRunnable(this));
			return;
		}
		launch(className, path);
	}
	
	protected void executeApplication(String appid, String path) {
		if(DebugLog.enabled) System.out.println("WebtopQueuedApplicationManager:executeApplication: "+appid + " path: "+path);
		
		// A null appid, an unknown app id or an app without a main class each return silently,
		// logging only in debug mode.
		if(appid == null){
			if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "executeApplication: appid == null : bad request");
			return;
		}

		AppInfo attr = AppRegistry.getInstance().getAppInfo(appid);
		
		if(attr == null) {
			if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "executeApplication: Cannot find the attribute of appid = " + appid);			
			return;
		}
		String className = attr.getMainClass();			
					
		if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "executeApplication: appid = " + appid + " , main class = " + className + ", doc_path = " + path);
		
		if(className == null) return;
		
		// The request is queued as an ExitAppInfo on the OfficeHost queue rather than launched
		// here; any Throwable while building or adding the job is swallowed, with a stack trace
		// only in debug mode.
		try {			
			ExitAppInfo exitAppInfo = new ExitAppInfo(className, path, appid);
			queuedApps.addJob(exitAppInfo);
		} catch(Throwable t) {
			if(DebugLog.enabled) {
				t.printStackTrace();
			}
		}
		
		return;
	}

	protected void executeDocument(String className) {
		launch(className, null);
	}
	
	/**
	 * Returns an empty string, not null, when className is null (after showing the
	 * unsupported-format error) or when no app id is registered for the class; docPath and create
	 * do not affect the result.
	 */
	private String resolveAppId(String className, String docPath, boolean create) {
		String appID = null;
		
		if (className == null) {
			showError(ResourceManager.getString("WAMFileFormatNotSupport"));			
			return "";
		}
						
		// Find appID by className.
		appID = AppRegistry.getInstance().getAppIdForClass(className);	
		
		if (appID == null) {
			if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "executeClass:className=" + className + ":appID=" + appID);
			appID = "";
		}
		
		return appID;
	}
	
	protected void executeClass(String className, String docPath) {
		String appid = this.resolveAppId(className, docPath, false);
		// dispatchJob receives the resolved id, which may be an empty string.
		dispatchJob(className, docPath, appid);
	}

	protected void queueJob(String className, String docPath, String appID) {
		try {
			ExitAppInfo exitAppInfo = new ExitAppInfo(className, docPath, appID);
			queuedApps.addJob(exitAppInfo);
		} catch(Throwable t) {
			if(DebugLog.enabled) {
				t.printStackTrace();
			}
		}
	}

	
	/**
	 * loads the class by task queue
	 * @param className class name
	 * @return loaded class
	 */
	protected Class loadClass(String className)
		throws ClassNotFoundException {
		return ClassLoaderManager.getInstance().loadClass(className);
	}
	
	/**
	 * closes the application and possibly exits the JVM
	 * @param result result code
	 */
	protected void exitApplication(int result) {
		if (DebugLog.enabled) {
			System.out.println("[WebtopQueuedApplicationManager] exitApplication: " + result);
		}
		// Cleanup and any exit are left to the session manager, which receives the result code.
		SessionManager.getManager().cleanup(result);
	}

	/**
	 * enrolls QuickTime for JAVA
	 * @return true if success
	 */
	protected boolean enrollQuickTime() {
		// check enrollment status of QT
		if(quickTimeEnrolled) return true;

		// enroll QT
		try {
			// The registry holds the full path of QTJava.dll; QTJava.jar is expected in the same
			// directory.
			String qtlib = "";
			final long HKEY_LOCAL_MACHINE = 2147483650L;
			final String QT_KEY = "SOFTWARE\\Apple Computer, Inc.\\QuickTime\\Installed Files\\QTJava.dll";
			final String QT_SUBKEY = "Full Path";
			qtlib = Win32.getRegistryValue(HKEY_LOCAL_MACHINE, QT_KEY, QT_SUBKEY);

			if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "eQT : qt.dll full path = " + qtlib);

			if (qtlib == null) {
				if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "eQT : cannot find QT lib. QT is not installed or not windows platform.");
				return false;
			}else{
				int n = qtlib.lastIndexOf("\\");

				if (n < 0){
					if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "eQT : it's illegal path.");
				}

				// Keeps the directory with its trailing backslash, e.g.
				// C:\Windows\System32\QTJava.dll gives C:\Windows\System32\ and then
				// C:\Windows\System32\QTJava.jar.
				String path = qtlib.substring(0, n + 1);

				qtlib = path + "QTJava.jar";
				if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "eQT : QTJava.jar path = " + qtlib);

				//classloader에 QTJava.jar를 add
				ClassLoaderManager.getInstance().addPath(qtlib);

				if(DebugLog.enabled) DebugLog.log("WebtopQueuedApplicationManager", "eQT : QTJava enrollment success!!!");				
				// The flag is set only after the jar is added, so a failed attempt is retried on
				// the next call; any Throwable makes the method return false.
				quickTimeEnrolled = true;
			}
		}catch(Throwable t){
			if(DebugLog.enabled) {
				DebugLog.log("WebtopQueuedApplicationManager", "eQT : An exception occurred while add QT file to webtop class loader.");				
				t.printStackTrace();
			}
			return false;			
		}
		return true;		
	}
	
	/**
	 * shows the help page
	 */
	protected void showHelp(Component comp, int appId, int curPage) 
	{
		// Help is shown on a new thread for each call, so the caller does not wait for
		// HelpShowTask.
		new Thread(new HelpShowTask(comp, appId, curPage)).start();
	}

	/**
	 * shows the help page
	 */
	protected void showHelp(Component comp, int appId) 
	{
		new Thread(new HelpShowTask(comp, appId)).start();
	}
	
    protected void onInit() {

    }

	protected String[] getAppList() {
		return AppRegistry.getInstance().getAppIds();
	}
	
	public boolean isAutoCorrectEnabled() {
		return getAutoCorrectEnabled();
	}

	protected boolean getAutoCorrectEnabled() {
		// Auto-correct is on when the autocorrect.enabled system property is absent; any value
		// other than true, ignoring case, reads as off.
		return Boolean.parseBoolean(SystemProperties.getInstance().getProperty("autocorrect.enabled", "true"));
	}

	protected void setAutoCorrectEnabled(boolean flag) {
		SystemProperties.getInstance().setProperty("autocorrect.enabled", Boolean.toString(flag));				
	}	
	
    protected void showMessage(String message) {
		// Shows the dialog directly on the event thread and otherwise posts it there, because
		// Swing components are to be created and used on that thread.
		if(SwingUtilities.isEventDispatchThread()) {
			JOptionPane.showMessageDialog(null, message, ResourceManager.getString("FrameTitleKey"), JOptionPane.WARNING_MESSAGE);
		} else {
			SwingUtilities.invokeLater(new MessageDialogRunnable(this, message));
		}
	}
    
    /**
     * Both static helpers always post their dialog to the event thread, so they return without
     * waiting for it.
     */
    protected static void showNotInstalled() {
    	
		SwingUtilities.invokeLater(new NotInstalledRunnable());
	}

	protected static void showIoError() {
		SwingUtilities.invokeLater(new IoExceptionRunnable());
	}

	protected void setupMenuBar(Kong kong, JMenuBar p) {
	}

	/** {@inheritDoc} */
	public ApplicationApi getActiveApplication2() {
		return SessionManager.getManager().getActiveApplication();
	}
	
	public ApplicationApi getApplication2(int windowID) {
		return SessionManager.getManager().getApplication(windowID);
	}
	
	public ApplicationApi getApplication3(String document) {
		return SessionManager.getManager().getApplication(document);
	}

	/**
	 * 항상 null 을 반환한다.
	 */
	public ApplicationApi getApplicationByIndex(int index) {
		return null;
	}
}
