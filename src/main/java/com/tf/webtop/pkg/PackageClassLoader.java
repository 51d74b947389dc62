package com.tf.webtop.pkg;

import com.tf.common.debug.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Simple class loader which will load classes from registered
 * resource entries. This class also supports system class loading.
 */
class PackageClassLoader extends ClassLoader {

	/**
	 * Duplicates are detected by file name only, so a file with the same name in another directory
	 * is rejected.
	 */
	private Vector fileNames = new Vector();
	/**
	 * Keyed by the entry path inside the archive, e.g. "com/x/A.class". A later archive overwrites
	 * entries with the same key.
	 */
	private Hashtable classBytes = new Hashtable(6000, 0.9f);
	
	private EntryPreloader strategy = null;
	
	public PackageClassLoader() {
		// Setting tfo.cl.old=true selects the ZipFile-based preloader. Any other value, or no
		// value, selects the stream-based one.
		String alg = System.getProperty("tfo.cl.old");
		if (alg != null && alg.equalsIgnoreCase("true")) { 
			strategy = new ZipFilePreloader();
		} else {
			strategy = new ZipStreamPreloader();
		}
	}

	/**
	 * Make sure the resource file exists before adding to this loader.
	 */
	public void addFile(File file) {
		if(fileNames.contains(file.getName())) {
			if (DebugLog.enabled) {
				System.out.println("[FCL] addFile:reject:" + file.getName());
			}
			return;
		}
		fileNames.addElement(file.getName());

		if (DebugLog.enabled) {
			System.out.println("[FCL] addFile:" + file.getName()); 
		}
		
		strategy.loadEntries(file, classBytes);
	}

	/**
	 * Turns "com.x.A" into "com/x/A.class".
	 */
	private String toClassResourcePath(String name) {
		String classfilename = name.replace('.', '/');
		if (!classfilename.endsWith(".class")) {
			classfilename = classfilename + ".class";
		}
		return classfilename;
	}

	private byte[] getClassBytes(String className) {
		String classfilename = toClassResourcePath(className);

		return (byte[]) classBytes.get(classfilename);
	}

	/**
	 * @see java.lang.ClassLoader#loadClass(java.lang.String, boolean)
	 */
	@Override
	protected synchronized Class loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		

		if(DebugLog.enabled && name.indexOf('/')!= -1) {
			DebugLog.warn("@@@@@@@@@@@@@@@@@ SLASH_NOTATION VIOLATED !!! : "+name);
		}
		
		byte[] buf = null;
		Class c = null;
		// The system class path is searched first, so a package class can never replace a system
		// class of the same name.
		try {
			c = findSystemClass(name);
			if (resolve) {
				resolveClass(c);
			}
			return c;
		} catch (ClassNotFoundException e) {
		}
		// find the already loaded class.
		c = findLoadedClass(name);
		if (c != null) {
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
		// The bytes are dropped after defineClass to free memory. A repeat load finds the class
		// through findLoadedClass, but getResourceAsStream no longer returns its bytes.
		if ((buf = getClassBytes(name)) != null) {
			c = defineClass(name, buf, 0, buf.length);
			if (resolve) {
				resolveClass(c);
			}
			// remove unnecessary class entry
			classBytes.remove(toClassResourcePath(name));
			return c;
		}
		throw new ClassNotFoundException(name);
	}

	/*
	 * @return InputStream.
	 */
	@Override
	public InputStream getResourceAsStream(String name) {
		// Package entries are served first, then the system class path.
		byte[] buf = (byte[]) classBytes.get(name);
		if (buf != null) {
			return new ByteArrayInputStream(buf);
		}
		return getSystemResourceAsStream(name);
	}

	/**
	 * We do not have specific implementation. DO NOT USE THIS METHOD.
	 * 
	 * @see java.lang.ClassLoader#getResource(java.lang.String)
	 * @deprecated
	 */
	@Override
	@Deprecated
	public URL getResource(String name) {
		return getSystemResource(name);
	}
}
