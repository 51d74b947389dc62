/*
 * Fills the same entry table as the ZipFile strategy, but first buffers the whole archive file in
 * one byte array and walks it with ZipInputStream. A ZipFile opened on the same file is used only
 * to look up each entry's size and directory flag.
 */
package com.tf.webtop.pkg;

import com.tf.common.debug.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Load the zip archive using ZipInputStream.
 */
class ZipStreamPreloader implements EntryPreloader{

	/* (non-Javadoc)
	 * @see com.tf.webtop.pkg.EntryPreloader#loadEntries(java.io.File, java.util.Hashtable)
	 */
	public void loadEntries(File file, Hashtable classBytes) {
		FileInputStream is = null;
		ZipFile zipFile;
		try {			
			is = new FileInputStream(file);
			// Both the raw stream and the ZipFile must open; if either fails, nothing is
			// registered.
			zipFile = new ZipFile(file);

		} catch (Throwable t) {
			t.printStackTrace();
			if (DebugLog.enabled) {
				System.out.println(" hash... return. ");
			}
			return; // nothing has been registered.
		}

		// The whole file is held in memory at once, so its length must fit in an int.
		int length = (int) file.length();
		byte[] zipBytes = new byte[length];
		try {
			int count = 0;
			int loadSize = 0;
			do {
				count = is.read(zipBytes, loadSize, length - loadSize);
				loadSize += count;
			} while (count != -1 && loadSize < length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { is.close(); } catch (IOException e) { }
		}

		ByteArrayInputStream in = new ByteArrayInputStream(zipBytes);
		ZipInputStream zis = new ZipInputStream(in);

		ZipEntry ze;
		try {
			while ((ze = zis.getNextEntry()) != null) {
				// Sizes are taken from ZipFile's central directory because stream entry headers
				// may not carry them.
				ZipEntry entry = zipFile.getEntry(ze.getName());
				if (entry.isDirectory()) {
					continue;
				}
				
				int entrySize = (int)entry.getSize();
				byte[] entryBytes = new byte[entrySize];
				int offset = 0;
				int count = 0;
				do {
					// ZipInputStream stops reading at the end of the current entry, so each array
					// gets only that entry's data.
					count = zis.read(entryBytes, offset, entrySize - offset);
					offset += count;
				} while (count != -1 && offset < entrySize);

				classBytes.put(entry.getName(), entryBytes);
			}
		} catch (Throwable t) {
			// Any failure ends the scan, and entries already stored remain in the table.
			t.printStackTrace();
		} finally {
			try { zipFile.close(); } catch (IOException e) { }
		}
	}

}
