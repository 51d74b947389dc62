package com.tf.webtop.plaf.ie;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;

import java.io.File;

/**
 * provide the Win32 native calls
 *
 */
public class Win32 {
	
	/** Windows Registry predefined constants */
	public static final long HKEY_CLASSES_ROOT    = 0x80000000L;
	public static final long HKEY_CURRENT_USER    = 0x80000001L;
	public static final long HKEY_LOCAL_MACHINE   = 0x80000002L;
	public static final long HKEY_USERS           = 0x80000003L;
	public static final long HKEY_CURRENT_CONFIG  = 0x80000005L;
	public static final long HKEY_PERFORMANCE_DATA = 0x80000004L;
	public static final long HKEY_PERFORMANCE_TEXT = 0x80000050L;
	
	static boolean dllLoaded = false;
	
	static final String resViewPath = "com/tf/webtop/ResView.dll";
	
	static{
		dllLoaded = false;
		try{
			// The library is loaded only on Windows and only when no earlier load already made the
			// natives callable; any failure, including a missing file, is logged and leaves
			// dllLoaded false.
			if(System.getProperty("os.name").indexOf("Windows") == 0 && isNativeAvailable() == false){
				String packageDirectory = SystemEnv.getCurrent().getPackageDirectory();
				// Appends a separator only when the package directory lacks one, so the path never
				// holds a doubled separator.
				String path = packageDirectory+(packageDirectory.endsWith(File.separator) ? "" : File.separator) + "ResView.dll";
				String canonicalPath = new File(path).getCanonicalPath();
				System.load(canonicalPath);
				dllLoaded = true;
				if(DebugLog.enabled){
					DebugLog.logAtLevel(5, "Win32", "<static>:dll loaded:" + canonicalPath);
				}
			}
		}catch(Throwable t){
			DebugLog.log("Win32", "<init>:load lib failed:"+t.toString());
		}
	}
	
	/**
	 * Opens the specific url on the default browser
	 * @param url the URL to be shown
	 */
	public static native void showBrowserDocuemet(String url);
	
	/**
	 * A native call is used as a probe: if the library was linked by some other route,
	 * getGDIResource succeeds and the flag is set; an unlinked native throws LinkageError, which
	 * is swallowed.
	 */
	public static boolean isNativeAvailable(){
		if(!dllLoaded){
			try{
				getGDIResource();
				dllLoaded = true;
			}catch(LinkageError e){
				//ignore
			}
		}
		return dllLoaded;
	}
	
	/** 
	 * Retrieve the count of GDI handles for this process
	 */
	public static native int getGDIResource();

	/** 
	 * Retrieve the count of USER handles for this process
	 */
	public static native int getUserResource();
	
	/** 
	 * Retrieve the count of GDI handles for all processes
	 */
	public static native int getSystemResource();

	/**
	 * Sets a registry value
	 * @param key Predefined value Constants
	 * @param path path of the registry key
	 * @param name name of value
	 * @param value value of the key
	 */
	static native boolean setRegValue0(long key, String path, String name, String value);
	
	static native String getRegValue0(long key, String path, String name);
	
	/**
	 * Sets a registry value if the native library is loaded
	 * @param key Predefined value Constants
	 * @param path path of the registry key
	 * @param name name of value
	 * @param value value of the key
	 */
	public static boolean setRegistryValue(long key, String path, String name, String value) {
		// Registry writes are skipped and report false when the library never loaded, instead of
		// throwing UnsatisfiedLinkError.
		if(dllLoaded) {
			if (DebugLog.enabled) DebugLog.log("Win32", "setRegValue:"+Integer.toHexString((int) key)+":"+path+":"+name+":"+value);
			return setRegValue0(key, path, name, value);
		}
		return false;
	}
	
	/**
	 * Reads a registry value if the native library is loaded
	 * @param key Predefined value Constants
	 * @param path path of the registry key
	 * @param name name of value
	 * @return Registry value(String type)
	 */
	public static String getRegistryValue(long key, String path, String name) {
		// Stays null when the library is not loaded, so null means either "not loaded" or "no
		// value" to the caller.
		String value = null;
		if(dllLoaded) {
			if (DebugLog.enabled) DebugLog.log("Webtop", "Win32:getRegValue:"+key+":"+path+":"+name);
			value = getRegValue0(key, path, name);
			if(DebugLog.enabled) {
				DebugLog.log("Webtop", "Win32:getRegvalue0 is returned.");
				if(value==null)DebugLog.log("Webtop", "Win32:getRegValue:value=null");
				else DebugLog.log("Webtop", "Win32:getRegValue:value="+value);
			}
		}
		return value;
	}
	
	static native int setFileTypeInfo0(String fileTypeID, String fileTypePath);
	
	/**
	 * Unlike the registry wrappers this does not check dllLoaded, so it throws LinkageError when
	 * the library is absent.
	 */
	public static int setFileType(String fileTypeID, String fileTypePath){
		return setFileTypeInfo0(fileTypeID, fileTypePath);
	}
	
	static native int getFileTypeInfo0(String fileType);
	
	public static int getFileType(String fileType){
		return getFileTypeInfo0(fileType);
	}
	
	/**
	 * @param title
	 */
	static native void makeTopModeFrame0(String title);
	
	/**
	 * 
	 * @param title
	 */
	public static void makeFrameAlwaysOnTop(String title) {
		
		// A null title is ignored rather than passed to native code.
		if (title == null) {
			return;
		}
		
		try {
			
			makeTopModeFrame0(title);
			
		} catch (LinkageError e) {
			if(DebugLog.enabled){
				DebugLog.log("Win32", "makeWindowAlwaysOnTop : " + e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @param title
	 */
	static native void makeTopModeDialog0(String title);
	
	/**
	 * 
	 * @param title
	 */
	public static void makeDialogAlwaysOnTop(String title) {
		
		if (title == null) {
			return;
		}
		
		try {
			
			makeTopModeDialog0(title);
			
		} catch (LinkageError e) {
			if(DebugLog.enabled){
				DebugLog.log("Win32", "makeDialogAlwaysOnTop : " + e);
				e.printStackTrace();
			}
		}
	}
}
