package com.tf.webtop.uac;

class AdminWorkerThread extends Thread {
	
	private static final int SLEEP_MS = 50;
	
	private TaskQueue queue;
	private final Object lock;
	
	AdminWorkerThread() {
		queue = new TaskQueue();
		lock = new Object();
	}
	
	public void enqueue(AdminTask task) {
		queue.add(task);
	}
	
	@Override
	public void run() {
		try {
			// The short delay lets tasks queued right after start be handled in the same batch.
			sleep(SLEEP_MS);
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
