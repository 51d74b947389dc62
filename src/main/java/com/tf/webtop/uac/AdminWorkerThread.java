package com.tf.webtop.uac;

class AdminWorkerThread extends Thread {
	
	private static final int SLEEP_MS = 50;
	
	private TaskQueue queue;
	private final Object lock;
	private boolean closed;
	
	AdminWorkerThread() {
		queue = new TaskQueue();
		lock = new Object();
	}
	
	/** Adds the task unless the thread has already taken its queue; whether it was added. */
	public boolean enqueue(AdminTask task) {
		synchronized (lock) {
			if (!closed) queue.add(task);
			return !closed;
		}
	}
	
	@Override
	public void run() {
		try {
			// The short delay lets tasks queued right after start be handled in the same batch.
			sleep(SLEEP_MS);
			synchronized (lock) {
				closed = true;
			}
			if (!queue.isEmpty()) {
				// The whole queue is run in one elevated call, after which the thread ends.
				Win32AdminWorker.execute(queue);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		synchronized (lock) {
			// Wakes waitForWorker once the thread has finished its work.
			lock.notifyAll();
		}
	}
	
	Object getLock() {
		return lock;
	}
}
