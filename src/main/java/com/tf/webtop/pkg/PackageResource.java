package com.tf.webtop.pkg;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;
import com.tf.common.manager.CacheEntry;
import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.PackageCache;
import com.tf.common.manager.PackageVersion;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.DefaultSystemProperties;
import com.tf.webtop.util.UrlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

/**
 * One package archive, identified by URL. It compares the local file, the registry values and the
 * package cache entry.
 */
public class PackageResource {
	
	//
	// Static members.
	//
	protected static Hashtable resourceCache = new Hashtable();
	/**
	 * Instances are shared by URL external form, so per-URL state is built only once.
	 */
	protected static PackageCache packageCache = PackageCache.getInstance();

	public static PackageResource fromUrl(URL url) {
		String key = url.toExternalForm();
		PackageResource instance = (PackageResource)resourceCache.get(key);
		if (instance != null) {
			return instance;
		}
		
		instance = new PackageResource();
		instance.setUrl(url);
		// The URL must be set first: resolveLocalPath derives name, and updateNeedsContinue looks
		// up the cache by name.
		instance.resolveLocalPath();			
		instance.updateNeedsContinue();			
		resourceCache.put(key, instance);
		return instance;
	}
	
	
	//
	// Fields
	//
	
	/** Filename component of the localPath field */
	String name;

	/** URL that points to the remote module location */
	URL url;
	
	/** Local location of the module*/
	String localPath;
	
	private byte[] buffer;

	//
	// Cached remote datum
	//

	private long remoteSize = -1;
	private long remoteDate = -1;
	
	//
	// Cached local datum
	//

	private long localChecksum = -1;
	
	private boolean needsContinue = false;
	
	//
	// Constructor
	//
	
	PackageResource() {
	}
	
	void setUrl(URL url) {
		this.url = url;
	}
	
	void setLocalPath(String path) {
		this.localPath = path;
		int location = path.lastIndexOf(System.getProperty("file.separator"));
		// If the path holds no separator, name keeps its previous value, which is null on a fresh
		// instance.
		this.name = location == -1 ? this.name : path.substring(location + 1);
	}
	void resolveLocalPath() {
		// If the code base is a file URL and the system properties are the
		// default ones, the local path is taken from the code base.
		String localBase = null;
		String codeBase = AppRegistry.getInstance().getCodeBase();
		if(codeBase != null && codeBase.startsWith("file:") && SystemProperties.getInstance() instanceof DefaultSystemProperties){
			localBase = codeBase.substring(codeBase.startsWith("file://") ? 7 : 5);
		} else {
			localBase = SystemEnv.getCurrent().getPackageDirectory();
		}
		String urlFileName = UrlUtils.getFileName(url);
		setLocalPath(localBase + System.getProperty("file.separator") + urlFileName);
	}
	
	private void updateNeedsContinue() {
		PackageVersion cachedInfo = getCachedInfo();
		PackageVersion registeredInfo = getRegisteredInfo();
		// True only when the cached version matches the registered one at the current revision and
		// the entry is in state 1.
		int state = getCachedState();
		
		// state 1: download in progress
		needsContinue = cachedInfo != null &&
					registeredInfo != null &&
					registeredInfo.matches(cachedInfo) &&
					(cachedInfo.getRevision() == AppRegistry.getInstance().getRevision()) &&
					(state == 1);	
		
		if(DebugLog.enabled) {
			DebugLog.log("Webtop", "Pkg : " + name + "'s needContinue is " + needsContinue);
		}
	}
	
	/*
	 * Fetches the remote date and content length.
	 */
	private void cacheRemoteDatum(){

		try {
			URLConnection uc = url.openConnection();
			url.openConnection();
			if(DebugLog.enabled){
				DebugLog.log("Webtop","Pkg:cacheRemoteDatum:");
			}
			
			// URLConnection reports 0 for an unknown date and -1 for an unknown length. On
			// IOException both fields keep their earlier values.
			remoteDate = uc.getDate();
			remoteSize = uc.getContentLength();
			
			if(DebugLog.enabled){
				DebugLog.log("Webtop","Pkg:cacheRemoteDatum:done");
			}
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	//
	// URL Bean accessor methods: Mostly for display and validation
	//
	
	URL getUrl() {
		return url;
	}
	
	String getLocalPath() {
		return localPath;
	}
	
	String getName() {
		return name;
	}
	
	String getDisplayName() {
		String ret = ResourceManager.getString(getName());
		return (ret == null)? getName() + " Module": ret;
	}
	
	//
	// Local state accessors: These retrieve information from the
	// local file system.
	//

	long getLocalSize() {
		return new File(localPath).length();
	}

	/**
	 * Compute the adler32 checksum on the local file. This method caches
	 * its result.
	 */
	long getLocalChecksum() {
		
		// A value of -1 means not computed. A missing file or a failed read leaves it at -1, so
		// the next call tries again.
		if(localChecksum == -1 && localPath != null && new File(localPath).exists()) {
			try {
				if (buffer == null) {
					buffer = new byte[4096];
				}
				Checksum checksum = new Adler32();
				try (InputStream in = new CheckedInputStream(
					new FileInputStream(this.localPath), checksum)) {
					// The file is read only to feed the checksum; the bytes are discarded.
					while(in.read(buffer) != -1) {
					}
				}
				localChecksum = checksum.getValue();
			} catch(IOException ioe) {
				ioe.printStackTrace();
				localChecksum = -1;
			}
		}

		return localChecksum;
	}
	
	//
	// Remote state accessor: These methods retrieve information
	// from the URL object.
	//
	
	/**
	 * Return the length
	 */
	long getRemoteSize() {
		// First try to load it from the registry

		remoteSize = AppRegistry.getInstance().getSize(name);
		// If the value is unknown, demand load it from the server
		// and cache.
		if (remoteSize == -1) {
			// The registry value overwrites remoteSize on every call. The server is asked only
			// when the registry reports -1.
			cacheRemoteDatum();
		}
		return remoteSize;
	}
	
	/**
	 * New cache entries store -1 as their date.
	 */
	long getReservedValue() {
		return -1;
	}
	
	//
	// Registered state accessor: These methods get us information
	// computed from the server side.
	//

	PackageVersion getRegisteredInfo() {
		return AppRegistry.getInstance().getInfo(name);
	}
		
	long getRegisteredChecksum() {
		return AppRegistry.getInstance().getChecksum(name);
	}
	
	
	//
	// Package cache accessors: These methods retrieve information
	// kept in the package cache, which tracks some of the remote
	// state and history.
	//

	long getCachedSize() {
		CacheEntry entry = packageCache.getEntry(name);
		return entry != null? entry.getSize(): -1;
	}

	long getCachedDate() {
		CacheEntry entry = packageCache.getEntry(name);
		return entry != null? entry.getDate(): -1;
	}
	
	PackageVersion getCachedInfo() {
		CacheEntry entry = packageCache.getEntry(name);
		return entry != null? entry.getVersion(): null;		
	}
	
	int getCachedState() {
		CacheEntry entry = packageCache.getEntry(name);
		return entry != null? entry.getState(): -1;				
	}
	
	//
	// Comparison functions: Now we can drive conditional logic on 
	//  * Local state
	//  * Remote state
	//  * Registered state
	//  * Cached state
	//

	boolean isLocalSizeCurrent() {
		long localSize = getLocalSize();
		long remoteSize = getRemoteSize();

		// A zero local or remote size never counts as current, even if the cached size is also 0.
		return ((valuesMatch(getCachedSize(), getLocalSize()))) &&
				(localSize != 0) &&
				(remoteSize != 0);
	}
	
	boolean isChecksumCurrent() {
		return valuesMatch(getRegisteredChecksum(), getLocalChecksum());
	}

	public boolean isUpToDate() {
		// Only the cache entry and revision are checked, not the file on disk.
		PackageVersion cachedInfo = getCachedInfo();
		
		// state 0: current
		return ((cachedInfo != null) &&
				(cachedInfo.getRevision() == AppRegistry.getInstance().getRevision()) &&
				(getCachedState() == 0));		
	}
	
	boolean getNeedsContinue() {
		return needsContinue;
	}
	
	
	//
	// Persistence Support
	//
	
	/**
	 * Create a cache entry for this resource and
	 * store it in the package cache.
	 */
	void storeCacheEntry() {
		PackageVersion info = getRegisteredInfo();
		long checksum = getRegisteredChecksum();
		// New entries start in state 1. They stay not up to date until refreshCacheState sets
		// state 0, and meanwhile needsContinue can become true.
		int state = 1;
		long size = getRemoteSize();
		long date = getReservedValue();
		CacheEntry entry =  new CacheEntry(info, checksum, state, size, date);
		
		packageCache.putEntry(name, entry);
	}
	
	/**
	 * This is used to update an existing entry with the current
	 * state.  If the cache entry does not exist, then a new state
	 * is not generated and the request is ignored.
	 * States: 0 current, 1 size mismatch, 2 checksum mismatch.
	 */
	void refreshCacheState() {
		
		CacheEntry existingEntry = packageCache.getEntry(name);
		if (existingEntry == null) {
			return;
		}
		
		// When the remote size or the registered checksum is unknown, the state becomes 0 without
		// looking at the file.
		int nextState = 0;
		
		if (getRemoteSize() != -1 &&
			getRegisteredChecksum() != -1) {
			if (valuesMatch(getRemoteSize(), getLocalSize())) {
				if (valuesMatch(getRegisteredChecksum(), getLocalChecksum())) {
					nextState = 0;
				} else {
					nextState = 2;
				}
			} else {
				nextState = 1;
			}
		} 
			
		existingEntry.setState(nextState);		
		packageCache.putEntry(name, existingEntry);
	}

	//
	// Utilities
	//

	private static boolean valuesMatch(long value1, long value2){
		
		// -1 means unknown and never matches, not even another -1.
		return (value1 != -1 && value2 != -1 && value1 == value2);
	}
	
	private static long parseLong(String longStr){
		long ret = -1;
		try {
			ret = Long.parseLong(longStr);
		} catch(NumberFormatException nfe) {
			;
		}
		
		return ret;
	}
	

	@Override
	public String toString() {
		return "[" + getClass().getName() + 
					",url=" + url + 
					",file=" + localPath +
					"]";
	}

	@Override
	public boolean equals(Object other) {
		// Equality is by URL external form, the same key fromUrl uses.
		return other instanceof PackageResource &&
				((PackageResource)other).url.toExternalForm().
				equals(url.toExternalForm());
								
	}
}
