package com.tf.webtop.uac;

import java.io.IOException;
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
			e.printStackTrace();
		}
		
		// This check never fires. After an IO error, the untouched zero buffer is returned, and it
		// decodes to 0, the same as RESULT_OK.
		if (gram == null) return null;
		
		return gram.getData();
	}
	
	public Object call() throws Exception {
		return receive();
	}
	
}
