/*
 * Copies a local file into a destination XFile in 32768-byte buffers on whatever thread runs it,
 * recording a numeric state that other classes poll through getState. run unlocks the destination,
 * streams the data with a 5 ms pause per buffer, then on success calls finishUpload, which updates
 * UploadQueue, drops the manager's record, deletes the source file and then either releases or
 * relocks the destination depending on keepLocked. Any run that ends in a state other than 108
 * re-submits this same uploader to UploadQueue. cancel and setKeepLocked may be called from other
 * threads, which is why the flags they set are volatile.
 */
package com.tf.smartsave;

import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginInfo;
import com.tf.io.StoreHandlerRegistry;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUploader implements Runnable {

	private XFile file;
	private String path;
	/**
	 * cancelled is checked once before the copy and again before each read, so a cancel takes
	 * effect after the current buffer at most; keepLocked picks release (true) or relock (false)
	 * in finishUpload.
	 */
	private volatile boolean cancelled = false, keepLocked = false;
	
	/**
	 * States as set here: 101 source missing, 102 failure while not connected, 103 nothing copied,
	 * 104 cancelled, 105 failure while connected, 106 before copying, 107 copying, 108 done.
	 */
	private int state = 106;
	private long writtenBytes = 0;

	public FileUploader(XFile file, String url) {
		this.file = file;
		this.path = url;
	}

	@Override
	public void run() {

		if (!file.exists()) {
			state = 101;
			return;
		}

		// is stays null if opening fails, and that null later sends run to state 103 instead of
		// the copy.
		InputStream is = null;

		try {
			is = XFUtil.getInputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

		long start = System.currentTimeMillis();
		XFile outFile = new XFile(path);
		outFile.setMmioEnabled(false);

		if (!cancelled && is != null && outFile.canWrite()) {
			BufferedOutputStream bout = null;
			try {
				state = 106;

				writtenBytes = 0;
				// chunkCount restarts at 1 so a rerun reports progress from the first chunk again.
				chunkCount = 1;

				SmartSaveUtil.log("File Upload Start", outFile.getName());
				
				// The destination is unlocked before its output stream is opened; only a
				// successful finishUpload locks or releases it again.
				XFUtil.unlock(null, outFile.getAbsolutePath());
				SmartSaveUtil.log("File Lock unlock : ", path);
				
				bout = new BufferedOutputStream(XFUtil.getOutputStream(outFile));

				//	Chunk upload
				byte[] buf = new byte[32768];
				int len = -1;
				state = 107;
				while (!cancelled && (len = is.read(buf, 0, buf.length)) != -1) {
					// A short read writes only len bytes; a full read writes the whole buffer,
					// which is the same data.
					if (len < buf.length) {
						bout.write(buf, 0, len);
					} else
						bout.write(buf);

					writtenBytes += len;

					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// chunkCount is the chunk of 3932160 bytes (120 full buffers of 32768) being
					// sent.
					chunkCount = (int) (writtenBytes / 3932160L) + 1;
				}
				bout.close();
				is.close();
				// The loop exits on end of stream or on cancel, and the flag decides which, so a
				// cancel arriving after the last read still ends in 104 rather than 108.
				if (cancelled) {
					state = 104;
					SmartSaveUtil.log("File Upload Cancel", file.getName());
				} else {
					state = 108;

					SmartSaveUtil.log("File Upload Done", file.getName());
					long end = System.currentTimeMillis();
					SmartSaveUtil.logLong("File Upload took time", end - start);
					finishUpload(outFile);
				}

			} catch (IOException e) {
				e.printStackTrace();
				// The failure is classed by the current login: with no LoginInfo, or one that is
				// not connected, the state is 102; when connected it is 105.
				boolean isNetwork = false;
				LoginInfo auth = ManagerBase.getInstance().getLoginInfo();
				if (auth != null) {
					isNetwork = auth.isConnected();
				}

				if (!isNetwork) {
					state = 102;
					SmartSaveUtil.log("File Upload Fail :: Network Error", file
							.getName());
				} else {
					state = 105;
					SmartSaveUtil.log("File Upload Fail :: Unknown Error", file
							.getName());
				}
			} catch (Exception e) {
				e.printStackTrace();
				boolean isNetwork = false;
				LoginInfo auth = ManagerBase.getInstance().getLoginInfo();
				if (auth != null) {
					isNetwork = auth.isConnected();
				}

				if (!isNetwork) {
					state = 102;
					SmartSaveUtil.log("File Upload Fail :: Network Error", file
							.getName());
				} else {
					state = 105;
					SmartSaveUtil.log("File Upload Fail :: Unknown Error", file
							.getName());
				}
			} finally {
				// Closes again here to cover the paths where an exception skipped the closes in
				// the try block.
				try {
					if (is != null) {
						is.close();
					}

					if (bout != null) {
						bout.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Reached when cancelled before starting, when the input stream could not be opened,
			// or when the destination cannot be written.
			state = 103;
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// requeue the upload unless it finished
		if (state != 108) {
			// The same instance is handed back, so its cancelled and keepLocked flags carry over
			// into the next run.
			UploadQueue.getInstance()
					.start(file, this, path, false);
		}
	}

	/**
	 * Sets state to 104 at once, before run has seen the flag; cancel(false) clears the flag but
	 * still sets 104.
	 */
	public void cancel(boolean cancel) {
		cancelled = cancel;
		state = 104;
	}

	/**
	 * Always 0; progress is exposed through getChunkCount and getTotalChunks instead.
	 */
	public int getProgress() {
		return 0;
	}

	public int getState() {
		return state;
	}

	public void setKeepLocked(boolean keep) {
		keepLocked = keep;
	}

	/**
	 * After a finished upload this releases the destination lock by path; otherwise it only sets
	 * keepLocked, so a later finishUpload releases instead of relocking.
	 */
	public void release() {
		try {
			if (getState() == 108) {
				XFUtil.releaseLock(null, path);
			} else {
				setKeepLocked(true);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Always returns true; an IOException from the lock calls reaches run's IOException handler,
	 * which then sets 102 or 105 although all data was written.
	 */
	private boolean finishUpload(XFile uploadFile) throws IOException {
		boolean isSuccessed = true;
		// state is already 108 here, so the queue records the finished state.
		UploadQueue.getInstance().update(file, state, path, this);
		((SmartSaveManager) StoreHandlerRegistry.getHandler()).removeUpload(
				uploadFile.getAbsolutePath());
		SmartSaveUtil.deleteCacheFile(file);
		if (keepLocked) {
			XFUtil.releaseLock(null, uploadFile.getAbsolutePath());
			SmartSaveUtil.log("File Lock release : ", path);
		} else {
			XFUtil.lock(null, uploadFile.getAbsolutePath());
			SmartSaveUtil.log("File Lock relock : ", path);
		}

		return isSuccessed;
	}

	private int chunkCount = 0;
	private int totalChunks = 0;

	public boolean isPaused() {
		return false;
	}

	public int getChunkCount() {
		return chunkCount;
	}

	/**
	 * calculate total chunks from file size and chunk size 
	 *
	 * @return int totalChunks
	 */
	public int getTotalChunks() {
		// Integer division plus one: 0 bytes gives 1, 1 byte gives 1, and 3932160 bytes gives 2.
		totalChunks = (int) (file.length() / 3932160L) + 1;
		return totalChunks;
	}
}
