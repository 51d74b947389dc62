package com.tf.webtop.uac;

import com.tf.common.debug.DebugLog;
import com.tf.webtop.launcher.LauncherPlatform;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.concurrent.FutureTask;

/**
 * This class helps a process on normal mode to execute codes which needs administrative permission.
 * 
 * Please be careful when you use this class.
 * 
 * @see AdminTask
 */
public class Win32AdminWorker {
	
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;
	public static final int RESULT_FAILED = -1;
	public static final int RESULT_UNKNOWN = -2;
	
	/**
	 * How long executeAndGetResult waits for the worker's UDP reply by default.
	 */
	private static final int DEFAULT_TIMEOUT = 20 * 1000;	// 20 seconds
	
	/**
	 * Range of loopback ports tried when binding the result socket, from 40000 to 41000.
	 */
	private static final int PORT_MIN = 40000;
	private static final int PORT_MAX = 41000;
	
	private static final String PROP_ADMWORKER = "tfo.admworker";
	private static final String PROP_UDP_PORT = "tfo.admworker.udp";
	private static final String PROP_INVOKER_USER = "tfo.invoker.user";
	private static final String PROP_INVOKER_HOME = "tfo.invoker.user.home";
	private static final String PROP_DEBUG = "tfo.admworker.debug";
	
	private static final String EXE_NAME = "admworker.exe";
	
	private static final Object LOCK = new Object();
	
	/**
	 * Read once when the class loads, so setting the property later has no effect.
	 */
	private static final boolean enabled = Boolean.getBoolean(PROP_ADMWORKER);
	
	private static AdminWorkerThread worker;
	private static boolean shutdownHookAdded = false;
	
	private Win32AdminWorker() { }
	
	/**
	 * Returns whether this class is enabled or not.
	 * 
	 * @return true if the {@code tfo.admworker} system property is set
	 */
	public static boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Returns the file object of "admworker.exe".
	 */
	public static File getExeFile() {
		return new File(
				System.getProperty("tfo.home", "."),
				EXE_NAME
				);
	}
	
	public static boolean execute(AdminTask task) {
		return executeWith(task, null);
	}
	
	public static boolean executeWith(AdminTask task, Properties properties) {
		if (properties == null) {
			properties = new Properties();
		} else {
			// Copied so that the caller's Properties are not changed by the entries added below.
			properties = (Properties) properties.clone();
		}
		
		properties.setProperty(PROP_INVOKER_USER, System.getProperty("user.name"));
		properties.setProperty(PROP_INVOKER_HOME, System.getProperty("user.home"));
		properties.setProperty(PROP_DEBUG, String.valueOf(DebugLog.enabled));
		
		StringBuilder sb = new StringBuilder(task.toCommandLine());
		// Each property becomes a quoted "-J-Dkey=value" argument. The exe turns these into system
		// properties of the elevated process, which main reads back.
		if (properties != null && !properties.isEmpty()) {
			for (Enumeration<?> keys = properties.keys(); keys.hasMoreElements(); ) {
				String key = (String) keys.nextElement();
				String value = properties.getProperty(key);
				sb.append(' ')
					.append('"')
					.append("-J-D")
					.append(key)
					.append('=')
					.append(value)
					.append('"');
			}
		}
		
		File f = getExeFile();
		try {
			// Only reports whether the elevated process was launched, not whether the task
			// succeeded.
			return com.tf.webtop.launcher.ShellExecutor.executeAsAdmin(f.getCanonicalPath(), sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Executes the task and waits for the result.
	 * 
	 * @param task
	 * 
	 * @return
	 * 		{@link #RESULT_OK}, {@link #RESULT_ERROR}, {@link #RESULT_FAILED}
	 *		or {@link #RESULT_UNKNOWN}
	 */
	public static int executeWaiting(AdminTask task) {
		return executeAndGetResult(task, DEFAULT_TIMEOUT);
	}
	
	/**
	 * Writes the activation record for the user through the elevated worker and waits.
	 */
	public static int writeActivationInfo(ActivationInfo info) {
		return executeWaiting(info);
	}
	
	/**
	 * Internal method. 
	 * -1 if error occurs
	 * 0 if successful
	 */
	public static int executeAndGetResult(AdminTask task, int timeout) {
		Object value = null;
		
		// Picks a random start from 40000 to 40999 so that several callers are unlikely to
		// collide. The loop then walks upward until a bind succeeds or the port passes PORT_MAX.
		int port = PORT_MIN + (int) (Math.random() * (PORT_MAX - PORT_MIN));
		Properties properties = new Properties();
		
		DatagramSocket socket = null;
		do {
			try {
				// A null host name resolves to the loopback address, so only local processes can
				// reach this socket.
				socket = new DatagramSocket(port++, InetAddress.getByName(null));
				break;
			} catch (IOException e) {
			}
		} while (port <= PORT_MAX);
		
		if (socket == null) {
			return RESULT_FAILED;
		}
		
		// the worker sends its result to the port that was actually bound
		properties.setProperty(PROP_UDP_PORT, String.valueOf(socket.getLocalPort()));
		
		try {
			// Without a timeout, the receiver thread would block forever if the worker never
			// replied.
			socket.setSoTimeout(timeout);
		} catch (SocketException e) {
			e.printStackTrace();
			return RESULT_FAILED;
		}
		
		// The receiver is started before the task is posted, so a fast reply cannot arrive before
		// anyone is listening.
		FutureTask<Object> fTask = new FutureTask<Object>(new UdpReceiver(socket));
		(new Thread(fTask)).start();
		
		boolean taskPosted = executeWith(task, properties);
		
		if (taskPosted == false) {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			return RESULT_FAILED;
		}
		
		try {
			// Blocks until a packet arrives or the socket times out.
			value = fTask.get();
		} catch (Exception e) {
			e.printStackTrace();
			socket.close();
			return RESULT_ERROR;
		}
		
		socket.close();
		socket = null;
		
		// TODO remove IO handler after get result
		return decodeInt((byte[]) value);
	}
	
	/**
	 * Big-endian decode of 1 to 4 bytes. For example, {0x00,0x00,0x01,0x02} gives 258.
	 */
	private static int decodeInt(byte[] b) {
		if (b == null || b.length > 4 || b.length <= 0) {
			throw new IllegalArgumentException("the length of byte array must be the value between 1 and 4, inclusive");
		}
		
		final int FF = 0xff;
		int value = FF & b[0];
		for (int i = 1; i < b.length; ++i) {
			value <<= 8;
			value |= (FF & b[i]);
		}
		return value;
	}
	/**
	 * Big-endian encode into exactly 4 bytes. For example, -1 gives FF FF FF FF and 258 gives 00
	 * 00 01 02. It is the inverse of decodeInt.
	 */
	private static byte[] encodeInt(int i) {
		byte[] b = new byte[4];
		
		final int FF = 0xff;
		
		b[3] = (byte) (i & FF);
		for (int t = 2; t >= 0; --t) {
			i >>>= 8;
			b[t] = (byte) (i & FF);
		}
		return b;
	}
	
	/**
	 * Posts an {@link AdminTask} to the {@code Win32AdminWorker}'s internal
	 * queue and execute it in order of the queue asynchronously.
	 * The call of this method will not be blocked.
	 * 
	 * <p>Before terminating the process which invoked this method,
	 * you must ensure no task was posted in the queue.<br/>
	 * Call {@link #registerShutdownHook()} if you're not sure.
	 * 
	 * @param task
	 */
	public static void executeAsync(AdminTask task) {
		synchronized (LOCK) {
			// A finished thread cannot be restarted, and one that has taken its queue takes no more
			// tasks, so a new one is created for the task.
			if (worker == null || !worker.isAlive() || !worker.enqueue(task)) {
				worker = new AdminWorkerThread();
				worker.enqueue(task);
				worker.start();
			}
		}
	}
	
	/**
	 * Registers shutdown hook to ensure all tasks posted using
	 * {@link #executeAsync(AdminTask)} to be completed.
	 */
	public static void registerShutdownHook() {
		if (shutdownHookAdded) return;
		
		Runtime.getRuntime().addShutdownHook(new ShutdownWaiter("DelayedExecutor Waiter"));
		shutdownHookAdded = true;
	}
	
	/**
	 * Blocks current thread until all tasks posted using
	 * {@link #executeAsync(AdminTask)} to be completed.
	 * 
	 */
	private static void waitForWorker() {
		AdminWorkerThread worker = Win32AdminWorker.worker;
		if (worker == null) {
			return;
		}
		
		Object lock = worker.getLock();
		
		// Polls with a short timed wait in case the final notifyAll came before this thread
		// started waiting.
		while (worker.isAlive()) {
			synchronized (lock) {
				try {
					lock.wait(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Entry point of the elevated worker process: runs the task given by
	 * the arguments and sends its result back over UDP.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Exits quietly on platforms the launcher does not support.
		if (LauncherPlatform.isSupported() == false) return;
		
		if (isEnabled() == false) {
			throw new IllegalStateException("illegal access or using faulty launcher");
		}
		
		boolean debug = Boolean.getBoolean(PROP_DEBUG);
		
		AdminTask task = null;
		try {
			task = AdminTask.parse(args);
		} catch (TaskArgumentException e) {
			if (debug) {
				e.printStackTrace();
			}
			return;
		}
		
		int output = task.apply();
		
		String udp = System.getProperty(PROP_UDP_PORT);
		// With no port given, the task still runs but no result is sent back.
		if (udp == null) {
			return;
		}
		
		int port = Integer.parseInt(udp);
		
		byte[] rawData = encodeInt(output);
		
		DatagramSocket socket = null;
		DatagramPacket gram = null;
		try {
			socket = new DatagramSocket();
			gram = new DatagramPacket(rawData, rawData.length, InetAddress.getByName(null), port);
			socket.send(gram);
		} catch (IOException e) {
			if (debug) {
				e.printStackTrace();
			}
		} finally {
			if (socket != null) socket.close();
		}
	}
	
	/**
	 * just a proxy
	 */
	static void awaitWorker() {
		waitForWorker();
	}
	
}
