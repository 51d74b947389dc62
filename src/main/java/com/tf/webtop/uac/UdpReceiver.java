package com.tf.webtop.uac;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.Callable;

class UdpReceiver implements Callable<Object> {
	
	private DatagramSocket socket;
	
	UdpReceiver(DatagramSocket socket) {
		if (socket == null) {
			throw new NullPointerException();
		}
		this.socket = socket;
	}
	
	public byte[] receive() {
		
		// Four bytes are enough for the encodeInt reply. A longer datagram is cut to four bytes.
		byte[] b = new byte[4];
		DatagramPacket gram = new DatagramPacket(b, b.length);
		
		try {
			socket.receive(gram);
		} catch (IOException e) {
			// No answer in time, or the socket failed: the caller's wait ends in an error, never
			// in the zero buffer that would read as RESULT_OK.
			throw new UncheckedIOException(e);
		}
		
		if (gram == null) return null;
		
		return gram.getData();
	}
	
	public Object call() throws Exception {
		return receive();
	}
	
}
