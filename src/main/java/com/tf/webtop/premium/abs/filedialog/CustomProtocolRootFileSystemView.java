package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.impl.CustomProtocolHandlerFileDialogFileSystemView;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomFileSystemRegistry;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

/**
 * <p>
 * A Filesystem view that shows only a single top level path as its root: the root of the first registered
 * custom file system that is shown in file dialogs.
 * </p>
 */
public abstract class CustomProtocolRootFileSystemView extends
		CustomProtocolHandlerFileDialogFileSystemView {

	/**
	 * Runs during field initialization, which is after the superclass constructor, so the root is
	 * fixed when the object is built and does not follow later registry changes.
	 */
	private File rootDirectory = findShowableRoot();

	public CustomProtocolRootFileSystemView(FileSystemView defaultFileSystemView,
			String protocol, String defaultRootURIString) throws IllegalAccessError, IOException {
		super(defaultFileSystemView, protocol, defaultRootURIString);
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean isFileVisible(File file) {
		return true;
	}

	protected abstract File createRoot();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public File[] getRoots() {
		// May hold a single null element when no registered file system is shown in file dialogs.
		return new File[] { rootDirectory };
	}

	/**
	 * 
	 * Hooked in the internal logic for each file system to get the root.
	 * 
	 * @param info
	 *            Info to be decide the root,
	 * @return the root of the given file system
	 */
	protected abstract File getRootForFileSystem(CustomFileSystemInfo info)
			throws IOException;

	private File findShowableRoot() {

		File root = null;
		try {
			Map<String, CustomFileSystemInfo> map = CustomFileSystemRegistry.getFileSystemInfos();
			// Iteration is locked on the registry map so it is not changed while being walked.
			synchronized (map) {
				for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
					try {
						CustomFileSystemInfo info = map.get(it.next());
						// File systems hidden from file dialogs are skipped; the first shown one
						// whose root resolves wins, and an IOException moves on to the next.
						if(!info.isShowFileDialog()) {
						    continue;
						}
						root = getRootForFileSystem(info);
						break;
					} catch (IOException e) {
						if (debug)
							e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root;
	}
}
