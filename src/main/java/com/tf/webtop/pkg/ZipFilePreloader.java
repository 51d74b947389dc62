/*
 * Reads each non-directory entry of a zip archive into memory and stores its bytes in the given
 * table under the entry name, so the class loader can later define classes and serve resources
 * from that table. The archive is opened with ZipFile, each entry is read into an array sized from
 * its header, and the archive is then closed.
 */
package com.tf.webtop.pkg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Load the zip archive file using ZipFile. 
 */
class ZipFilePreloader implements EntryPreloader {

	/* (non-Javadoc)
	 * @see com.tf.webtop.pkg.EntryPreloader#loadEntries(java.io.File, java.util.Hashtable)
	 */
	public void loadEntries(File file, Hashtable classBytes) {
		ZipFile zipFile;
		try {
			zipFile = new ZipFile(file);
		} catch (Throwable t) {
			t.printStackTrace();
			// If the archive cannot be opened, the table is left unchanged and the caller gets no
			// error.
			return; // nothing has been registered.
		}

		Enumeration entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry ze = (ZipEntry) entries.nextElement();
			if (ze.isDirectory()) {
				continue;
			}
			String key = ze.getName();
			int entrySize = (int)ze.getSize();
			byte[] entryBytes = new byte[entrySize];

			try {
				InputStream in = zipFile.getInputStream(ze);

				int len;
				int bytesRead = 0;
				// A single read may return fewer bytes than asked, so this loops until the array
				// is full or the stream ends.
				do {
					len = in.read(entryBytes, bytesRead, entrySize - bytesRead);
					if (len == -1) {
						break;
					}
					bytesRead += len;
				} while (bytesRead < entrySize);

				classBytes.put(key, entryBytes);
			} catch (IOException e) {
				e.printStackTrace(System.out);
				// An I/O error ends the whole scan, but entries already stored stay in the table.
				break;
			}
		}

		try {
			zipFile.close();
		} catch (IOException ioe) {
		}

	}

}
