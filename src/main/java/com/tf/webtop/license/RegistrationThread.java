package com.tf.webtop.license;

import com.tf.common.debug.DebugLog;
import com.tf.common.dlg.BackgroundTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Registration Thread is responsible to perform the registration operation
 *
 */
class RegistrationThread extends BackgroundTask {
	/**
	 * Volatile so the dialog thread sees updates. Nothing shown here changes it from 0.
	 */
	volatile int state = 0;
	private String url = null;
	/**
	 * -1 means no response yet. After run, it holds either the number on the server's first line
	 * or 500 for an I/O failure.
	 */
	private int responseCode = -1;
	final CDKeyDialog owner;

	/**
	 * Registration Thread Constructor
	 * @param owner, the dialog that started the registration.
	 * @param url, the url to which it should connect to register.
	 */
	public RegistrationThread(CDKeyDialog owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	/** 
	 * Gets the response code from the server
	 * @return integer 
	 */
	public int getResponseCode(){
	    return responseCode;
	}
	
	/**
	 * Returns the current state of the Registration 
	 * @return
	 */
	public int getRegistrationState(){
	    return state;
	}
	
	public void run(){
	    try {
		    getOwnerDialog().setBusy(true);	// Will set busy cursor

			BufferedReader in = null;
	        URLConnection connection = (new URL(url)).openConnection();
	        in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	        String linebuff = in.readLine();
	        // The first response line must be a bare integer. A null line or non-numeric text
	        // falls into the Throwable branch, leaving responseCode at -1.
	        responseCode = Integer.parseInt(linebuff);
	        Thread.yield();
	        // finish is called on every path so the owning dialog is always released. The reader
	        // and connection are not closed.
	        finish();
	    }catch (IOException e) {
		    if (DebugLog.enabled) {
		        System.out.println("RegistorProcess...IOException occured...");
		        e.printStackTrace();
		    }
		    responseCode = 500;
		    Thread.yield();
		    finish();
		} catch (Throwable e) {
		    if (DebugLog.enabled) {
		        System.out.println("RegistorProcess...Exception occured...");
		        e.printStackTrace();
		    }
		    Thread.yield();
		    finish();
		}
	}
}
