/*
 * Runs a UDP command listener on the loopback interface through which other processes of the same
 * user reach this one. The constructor picks a starting port, either from the port file in the
 * work directory or, on macOS without that file, by probing the port range for a server that
 * answers. run() binds the first free port in the range, records it in the port file under a
 * shared lock and loops on receive. Each datagram must end with CommandExecutor.USER_TAG: a query
 * gets a reply, an exit request is answered OK or CANCEL depending on ThinkfreeOffice.exitApp, and
 * anything else goes to CommandExecutor. shutdown() stops the loop and frees the socket, lock and
 * standby file.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.PlatformUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;

public class CommandServer extends Thread {

    /**
     * Base port and range width come from system properties; with the defaults the server tries
     * ports 39100 through 39119.
     */
    public static final int    PORT       = Integer.getInteger("tfo.commandserver.port", 39100);
    public static final int    PORT_LIMIT = Integer.getInteger("tfo.commandserver.limit", 20);
    /**
     * QUERY_MESSAGE and REPLY_MESSAGE both have 17 characters, so writing the reply over the start
     * of a query leaves the query's user tag in place.
     */
    public static final String QUERY_MESSAGE       = "QUERY_TFO_RUNNING";
    public static final String REPLY_MESSAGE       = "REPLY_TFO_RUNNING";
    public static final String EXIT_MESSAGE        = "TFO_EXIT";
    public static final String EXIT_OK_MESSAGE     = "TFO_EXIT_OK";
    public static final String EXIT_CANCEL_MESSAGE = "TFO_EXIT_CANCEL";
    
    private static final String PORT_FILE_NAME = ".cmdport_"+System.getProperty("tfo.nag.name","TF");

    /**
     * Starting port, advanced each time binding fails; once run() has bound, it is the port in
     * use.
     */
    private int port = PORT;
    private File portFile;
    /**
     * Shared lock on the port file, taken in writePortFile and released by shutdown().
     */
    private FileLock lock;

    private DatagramSocket socket = null;
    /**
     * Cleared by shutdown() on another thread and read by the receive loop, hence volatile.
     */
    private volatile boolean running = true;

    private static CommandServer instance = null;

    /**
     * Lazily creates the single server; construction already resolves the port, which on macOS may
     * send probes to other processes.
     */
    public static CommandServer getInstance() {
        if( instance == null ) {
            instance = new CommandServer();
        }
        return instance;
    }

    private CommandServer() {
        super("Command Server");
        port = resolvePort();
    }

    @Override
    public void run() {
        File standbyCmdFile = getStandbyFile();

        //####################################################
        //  소켓 열기
        //####################################################
        boolean port_ok = false;
        // Tries each port from the current one up to, but not including, port + PORT_LIMIT.
        // getByName(null) returns the loopback address, so the socket is bound to the loopback
        // interface.
        int portEnd = port + PORT_LIMIT;
        while( !port_ok && port < portEnd ) {
            try {
                socket = new DatagramSocket(port, InetAddress.getByName(null));
                port_ok = true;
                if(DebugLog.enabled) {
                    System.out.println("[Webtop::CommandServer] socket created.");
                }
            }
            catch( SocketException e ) {
                if(DebugLog.enabled) {
                    System.out.println("[Webtop::CommandServer] Unable to open socket: " + e);
                }
                // A port already in use raises SocketException, and the next port is tried.
                incrementPort();
            }
            catch( UnknownHostException e ) {
                if(DebugLog.enabled) {
                    e.printStackTrace();
                }
                return;
            }
        }

        // With no free port in the range the thread ends without writing a port file.
        if( !port_ok ) {
            if(DebugLog.enabled) {
                System.out.println("[Webtop::CommandServer] You've not enough port");
            }
            return;
        }

        //####################################################
        //  포트번호를 파일에 기록해둔다
        //####################################################
        writePortFile();

        //####################################################
        //  소켓에 적극적으로 매달려,
        //  클라이언트로부터의 패킷 정보가 갱신되면 즉시 받아와 처리하자.
        //####################################################
        while( running ) {
            try {
                // A fresh 1024-byte buffer for each datagram; receive cuts longer datagrams to
                // this size.
                byte[] buffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

                // While the standby file exists no command is read. Each pass sleeps 100 ms,
                // deletes the file and checks again, so receiving resumes only once the file stays
                // gone.
                while (standbyCmdFile.exists()) {
                    Thread.sleep(100L);
                    standbyCmdFile.delete();
                }

                //####################################################
                //  클라이언트로부터 명령문 수집하기
                //    * 패킷이 올 때까지 쓰레드 block
                //####################################################
                socket.receive(packet);
                // Decoded as UTF-8 and trimmed, so trailing whitespace does not hide the user tag.
                String requestMessage = new String(buffer, 0, packet.getLength(), "UTF-8");
                requestMessage = requestMessage.trim();
                if(DebugLog.enabled) {
                    System.out.println("[Webtop::CommandServer] run...  responseMessage : " + requestMessage);
                }

                //####################################################
                //  1. 본 사용자가 보낸 패킷인지 확인한다
                //     * 사용자 태그로 이를 확인한다
                //  2. 명령문을 명령자로 분해한다, 명령을 실행한다
                //####################################################
                if( !requestMessage.endsWith(CommandExecutor.USER_TAG) ) {
                    // 다른 사용자의 패킷은 무시한다
                }
                //####################################################
                //  '현재 실행중임' 질의에 대해 'REPLY'를 송신한다.
                //####################################################
                else if( requestMessage.startsWith(QUERY_MESSAGE) ) {
                    // The reply word overwrites the start of the received buffer and the same
                    // packet goes back, still carrying the sender's address and the received
                    // length. A query "QUERY_TFO_RUNNING|user1|" thus returns as
                    // "REPLY_TFO_RUNNING|user1|", the exact text probeServer compares with.
                    byte[] replyBuffer = REPLY_MESSAGE.getBytes();
                    for( int i=0; i<replyBuffer.length; i++ ) {
                        buffer[i] = replyBuffer[i];
                    }
                    socket.send(packet);
                    if(DebugLog.enabled) {
                        System.out.println("[Webtop::CommandServer] Reply to '" + QUERY_MESSAGE + "'");
                    }
                }
                //####################################################
                //  '종료' 요청 질의에 대해 'REPLY'를 송신한다.
                //  종료 가능 여부에 따라 REPLY 메시지를 다르게 한다.
                //####################################################
                else if( requestMessage.startsWith(EXIT_MESSAGE) ) {
                    // shutdown() waits for this monitor, so the reply is sent before the socket closes
                    synchronized( this ) {
                        // exitApp runs on this server thread while the monitor is held, and its
                        // result picks the reply word; the overwrite works as for the query reply.
                        boolean canClose = ThinkfreeOffice.exitApp();
                        if (canClose) {
                            byte[] replyBuffer = EXIT_OK_MESSAGE.getBytes();
                            for( int i=0; i<replyBuffer.length; i++ ) {
                                buffer[i] = replyBuffer[i];
                            }
                            socket.send(packet);
                            if(DebugLog.enabled) {
                                System.out.println("[Webtop::CommandServer] Reply to '" + EXIT_OK_MESSAGE + "'");
                            }
                        }
                        else {
                            byte[] replyBuffer = EXIT_CANCEL_MESSAGE.getBytes();
                            for( int i=0; i<replyBuffer.length; i++ ) {
                                buffer[i] = replyBuffer[i];
                            }
                            socket.send(packet);
                            if(DebugLog.enabled) {
                                System.out.println("[Webtop::CommandServer] Reply to '" + EXIT_CANCEL_MESSAGE + "'");
                            }
                        }
                    }
                }
                //####################################################
                //  외부 명령어에 대한 질의를 처리한다.
                //####################################################
                else {
                    // 루프백 주소에서 온 패킷만 처리한다
                    if(packet.getAddress().isLoopbackAddress()) {
                        // The outcome is only logged; the sender gets no reply.
                        boolean result = CommandExecutor.executeCommand(requestMessage);
                        if( result ) {
                            if(DebugLog.enabled) {
                                System.out.println("[Webtop::CommandServer] execution success.");
                            }
                        }
                        else {
                            if(DebugLog.enabled) {
                                System.out.println("[Webtop::CommandServer] execution failure : FA_CMD FORMAT ERROR.");
                            }
                        }
                    }
                }
            }
            catch (IOException e) {
                // A failure on one datagram is logged and the loop goes on. After shutdown()
                // closes the socket, receive fails here, and the cleared running flag ends the
                // loop.
                if(DebugLog.enabled) {
                    System.err.println("[Webtop::CommandServer] run() Failed I/O: "+e);
                    e.printStackTrace();
                }
            }
            catch( Throwable e) {
                // This also catches the InterruptedException that shutdown()'s interrupt raises
                // during a standby-file sleep.
                if(DebugLog.enabled) {
                    System.err.println("[Webtop::CommandServer] run() Unknown exception "+ e);
                }
            }
        }
    }

    /**
     * interrupt() cuts short a standby-file wait, the standby file is deleted, the port-file lock
     * is released, and closing the socket unblocks receive.
     */
    public synchronized void shutdown() {
        if(DebugLog.enabled) {
            DebugLog.log("[Webtop::CommandServer]", "CommandServer:going down");
        }
        interrupt();
        // Cleared before the socket closes, so the receive failure that closing causes ends the
        // loop rather than starting another pass.
        running = false;
        File standbyCmdFile = getStandbyFile();
        standbyCmdFile.delete();
        if( lock != null ) {
            try {
                lock.release();
            } catch( IOException e ) {
                e.printStackTrace();
            }
        }

        if( socket != null ) {
            socket.close();
        }
    }

    public int getPort() {
        return port;
    }

    /**
     * Changes the starting port; it only affects binding if called before run() starts.
     */
    public void setPort(int newPort) {
        port = newPort;
    }

    private void incrementPort() {
        port++;
    }
    
    public File getPortFile() {
        return portFile;
    }
    
    /**
     * Static so the location is known without an instance: ".cmdStandby" plus the nag.name
     * property (default "TF") inside the work directory.
     */
    public static File getStandbyFile() {
        SystemEnv se = SystemEnv.getCurrent();
        // 현재 작업 디렉토리
        return new File(se.getWorkDirectory(), ".cmdStandby" + System.getProperty("nag.name","TF"));
    }
    
    /**
     * find server port here.
     */
    private int resolvePort() {
        int userPort = 0;
        SystemEnv se = SystemEnv.getCurrent();
        // 현재 작업 디렉토리
        portFile = new File(se.getWorkDirectory(), PORT_FILE_NAME);
        if( portFile.exists() ) {
            userPort = readPortFile();
        }
        //MacOSX JVM 인 경우에는    *포트파일이 없을때를 찾는다.
        else if(PlatformUtil.isMacOSX()) {
            for(int i=PORT; i<PORT+PORT_LIMIT; i++) {
                String command = CommandExecutor.appendUserTag(QUERY_MESSAGE);
                InetAddress loopbackAddress = null;
                try {
                    loopbackAddress = InetAddress.getByName(null);
                }
                catch( Exception e ) {
                    if(DebugLog.enabled) {
                        System.out.println("[Webtop::CommandServer] Can't bind socket with unknown reasons.");
                    }
                }
                try {
                    // probeServer throws when its 100 ms wait runs out, so a silent port ends in
                    // the catch below and the loop moves to the next port.
                    boolean conn_ok = probeServer(loopbackAddress, i, command);
                    if( conn_ok ) {
                        userPort = i;
                        port = userPort;
                        writePortFile();
                        break;
                    }
                }
                catch (IOException e) {
                    if(DebugLog.enabled) {
                        System.err.println("[Webtop::CommandServer] isTfoAlreadyExist:ReceiveDatagrams - Failed I/O: "+e);
                    }
                }
            }
        }
        if( userPort <= 0 ) {
            userPort = PORT;
        }
        if(DebugLog.enabled) {
            System.out.println("[Webtop::CommandServer]UserPort = " + userPort);
        }
        return userPort;
    }
    
    /**
     * Sends message from a temporary socket and waits at most 100 ms for one datagram; a timeout
     * or other I/O error is thrown to the caller. It returns true only when the reply, ignoring
     * case, equals REPLY_MESSAGE with this user's tag, so a server run by another user does not
     * match.
     */
    public boolean probeServer(InetAddress server_addr, int port, String message) throws IOException {
        boolean conn_ok = false;
        DatagramSocket sock = null;

        try {
            int timeout = 100;  // milliseconds to wait for a reply before giving up
            byte[] receive_buf = new byte[1024];

            byte[] data = message.getBytes("UTF-8");
            DatagramPacket sender_packet = new DatagramPacket(data, data.length, server_addr, port);
            sock = new DatagramSocket();
            sock.setSoTimeout(timeout);
            sock.send(sender_packet);
            DatagramPacket receiver_packet = new DatagramPacket(receive_buf, receive_buf.length);
            sock.receive(receiver_packet); 
            byte[] receivedMsg = receiver_packet.getData();
            
            // The whole 1024-byte buffer is decoded; trim() strips the zero bytes after the reply,
            // since they fall below the space character.
            String replyString = new String(receivedMsg);
            replyString = replyString.trim();

            if( replyString.equalsIgnoreCase(CommandExecutor.appendUserTag(REPLY_MESSAGE)) ) {
                conn_ok = true;
            }
        }
        finally {
            // Closed in finally so a probe that timed out does not keep its socket.
            if( sock != null ) {
                sock.close();
            }
            sock = null;
        }
        return conn_ok;
        
    }

    /**
     * Returns the number on the first line of the port file, or -1 when the file cannot be read or
     * the line is not a number. An empty file gives a null line, which parseInt rejects.
     */
    private int readPortFile() {
        BufferedReader in;
        int userPort = -1;
        try {
            in = new BufferedReader(new FileReader(portFile));
            String port = in.readLine();
            in.close();
            userPort = Integer.parseInt(port);
        } catch (FileNotFoundException e) {
            if(DebugLog.enabled) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if(DebugLog.enabled) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
        }
        return userPort;
    }

    /**
     * Overwrites the port file with the current port as one decimal line. The exclusive tryLock
     * returns null if another process holds an overlapping lock, and the write goes ahead either
     * way. Afterwards a shared lock over the whole file is taken through a new input stream and
     * kept in lock. That stream is not closed, since a file lock stays valid only while its
     * channel is open.
     */
    private void writePortFile() {
        try {
            FileOutputStream fos = new FileOutputStream(portFile);
            PrintStream writer = new PrintStream( fos );
            lock = fos.getChannel().tryLock();
            writer.println( "" + port ) ;
            if( lock != null ) {
                lock.release();
            }
            writer.close();
            FileInputStream input = new FileInputStream(portFile);
            lock = input.getChannel().lock(0, Long.MAX_VALUE, true );
        } catch( Exception ex ) {
            // Failures are logged, not thrown, so the server keeps running.
            DebugLog.error( "IOException thrown : " + ex );
            ex.printStackTrace();
        }
    }

}
