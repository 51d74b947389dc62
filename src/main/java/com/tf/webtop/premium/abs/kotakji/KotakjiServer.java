/*
 * Runs a small HTTP server on the loopback interface that handles one connection at a time on its
 * own thread. The first request line of each connection is dispatched. GET paths starting with
 * /invoke have their query parameters checked against the current login session, or against the
 * subclass's authenticate when nobody is logged in, and are then turned into an application launch
 * or a sync start, answered with a GIF. Any other GET path is served from class-loader resources.
 * Subclasses supply the thread name, extra response headers and that authentication, while
 * lastQuery and lastRequestTime carry state between requests to drop quick repeats.
 */
package com.tf.webtop.premium.abs.kotakji;

import com.tf.common.control.OptionPane;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginSession;
import com.tf.common.oem.OemOptions;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.io.XFUtil;
import com.tf.webtop.BundleLoader;
import com.tf.webtop.WebtopSupport;
import com.tf.webtop.launcher.LauncherComponent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;

public abstract class KotakjiServer implements Runnable {

    protected ResourceBundleLoader loginResource = BundleLoader.getBundle("com.tf.webtop.resources.LoginResource");
    private final String loginFailedKey = "IDS_LOGIN_FAILED_FROM_ONLIE_DIRECTORY_OPEN";
    protected JDialog dialog;
    
    
    /**
     * Keys for reading the username and nos parameters from the map built by parseQuery.
     */
    private static final Object usernameKey = "username";
    private static final Object nosKey = "nos";
    
    /**
     * Port used by the no-argument and one-argument constructors.
     */
    public static final int DEFAULT_PORT = 21121;
    
    protected static final String OPEN_KEY = "open";
    protected static final String APP_KEY = "app";
    
    protected static final String SYNC_VALUE = "SYNC";
    
    /**
     * Suffix and Content-Type pairs, tried in order by getContentType; the suffix is matched with
     * endsWith and carries no dot.
     */
    private static final String[][] MIME_TYPES = {
        { "gif" , "image/gif" },
        { "png" , "image/png" },
        { "jpg" , "image/jpg" }
    };
    
    private int port;
    private Thread thread;
    private ServerSocket serverSocket;
    private boolean daemon = false;
    
    /**
     * Resource string of the last executed invoke request; it starts empty, so the first request,
     * whose path begins "/invoke", never matches it.
     */
    private String lastQuery = "";
    private long lastRequestTime = System.currentTimeMillis();

    public KotakjiServer() {
        this(false);
    }

    public KotakjiServer(boolean daemon) {
        this(DEFAULT_PORT, daemon);
    }

    public KotakjiServer(int port, boolean daemon) {
        this.port = port;
        this.daemon = daemon;
    }
    
    /**
     * Creates and starts the listener thread only while none is set, so repeated calls do nothing;
     * after stop clears the field, start can create a new thread.
     */
    public void start() {
        if (thread == null) {
            thread = new Thread(this, getThreadName());
            thread.setDaemon(daemon);
            thread.start();
        }
    }

    protected abstract String getThreadName();
    

    /**
     * Closing the socket first makes a blocked accept in run throw; the inner catch prints that,
     * and the loop condition then sees the closed socket and ends.
     */
    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {}
        if (thread != null) {
            thread.stop();
            thread = null;
        }
    }

    public void run() {
        try {
            InetAddress listenAddr = InetAddress.getByAddress(new byte[] {
                127, 0, 0, 1
            });
            serverSocket = new ServerSocket(port, 10, listenAddr);
    
            // Connections are served one after another on this thread, and the next accept waits
            // until handleClient returns. An exception from one connection is printed and the loop
            // continues, while an IOException from creating the server socket, for example when
            // the port is taken, ends run.
            while (!serverSocket.isClosed()) {
                Socket socket = null;
                try {
                    socket = serverSocket.accept();
                    handleClient(socket);
                } catch(Exception e) {
                    System.err.println("[HTTPD] following exception is ignored");
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        // An IOException from this close is outside the inner catch, so it reaches
                        // the outer catch and ends the listener.
                        socket.close();
                    }
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (serverSocket != null) serverSocket.close();
            } catch (IOException e) {}
        }
    }
   
   /**
    * Reads header lines until the blank line that ends them or until end of stream. Only the first
    * line is dispatched, and its response is written before the remaining headers are read and
    * discarded. Closing these streams also closes the socket.
    */
   private void handleClient(Socket socket) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = socket.getInputStream();
            os = socket.getOutputStream();

            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String request = null;

            boolean first = true;
            // read the header
        	while (request == null || request.length() > 0) {
        		request = br.readLine();
                if (DebugLog.enabled) DebugLog.log("[Kotakji.handleClient] FirstLine : " + first + " " + request);
        		// End of stream before the blank line returns early; the finally block still
        		// closes every stream.
        		if(request == null) return;
        		if (first) {
        			dispatchRequest(request, is, os);
        			first = false;
        		}
        	}

        } finally {
            if (br != null) br.close();
            if (isr != null) isr.close();
            if (is != null)  is.close();
            if (os != null)  os.close();
        }
    }

    /**
     * Takes the second whitespace-separated token as the path, so "GET /invoke?app=x HTTP/1.1"
     * gives "/invoke?app=x". Other methods get no response at all, and a bare "GET" makes
     * nextToken throw, which run then prints.
     */
    private void dispatchRequest(String request, InputStream is, OutputStream os) {
        if (request.startsWith("GET")) {
            StringTokenizer st = new StringTokenizer(request);
            st.nextToken();
            String resource = st.nextToken();

            if (resource.startsWith("/invoke")) {
                handleInvoke(resource, is, os);
            } else {
                handleResource(resource, is, os);
            }
        } else {
            System.out.println("Unknown command : " + request);
        }
    }

    /**
     * Maps a request path to a class-loader resource. The leading slash is dropped and the query
     * is removed by reparsing the path under a localhost URL, so "/com/tf/a.png?v=2" becomes
     * "com/tf/a.png". A resource that cannot be found gets a 404 with headers only.
     */
    private void handleResource(String resource, InputStream is, OutputStream os) {
        ClassLoader loader = KotakjiServer.class.getClassLoader();

        String fileName = resource.substring(1);
        URL url = null;

        String fullUrl = "http://localhost/" + fileName;
        // strip the query part by parsing the request as a URL
        try {
            URL requestUrl = new URL(fullUrl);
            fileName = requestUrl.getPath();
            System.out.println("[KotakjiServer]handleResources : " + fileName);
            // getPath puts the leading slash back, and class-loader resource names are given
            // without one, so it is removed again.
            if (fileName.startsWith("/")) fileName = fileName.substring(1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        
        url = loader.getResource(fileName);

        if (url == null) {
            try {
                os.write("HTTP/1.1 404 Not Found\n".getBytes());
                os.write("Cache-Control: no-cache\n".getBytes());
                os.write("Connection: close\n".getBytes());
                os.write("\n".getBytes());
            } catch(IOException e) {
                e.printStackTrace();
            }

        } else {
            InputStream resourceStream = null;
            try {
                resourceStream = url.openStream();
                
                os.write("HTTP/1.1 200 OK\n".getBytes());
                os.write("Cache-Control: no-cache\n".getBytes());
                os.write("Connection: close\n".getBytes());
                // This line adds the blank line that ends the headers, and the resource bytes
                // follow unchanged; every header line ends in "\n" rather than CRLF.
                os.write(("Content-Type: " + getContentType(fileName) + "\n\n").getBytes());
                
                XFUtil.copy(resourceStream, os);
                
            } catch(IOException e) {
                e.printStackTrace();    

            } finally {
                try {
                    if (resourceStream != null) resourceStream.close();
                } catch (IOException e) {}
            }
        }
    }



    /**
     * Matches suffixes without regard to case, so "Logo.PNG" becomes "logo.png" and gets
     * image/png; any other name is sent as application/octet-stream.
     */
    private String getContentType(String fileName) {
        fileName = fileName.toLowerCase();
        String contentType = "application/octet-stream";
        for (int i = 0; i < MIME_TYPES.length; i++) {
            if (fileName.endsWith(MIME_TYPES[i][0])) {
                contentType = MIME_TYPES[i][1];
                break;
            }
        }
        return contentType;
    }

    
    /**
     * Splits on '&', trims each pair and splits at the first '=' only, so "a=b=c" gives key "a"
     * with value "b=c". A pair with no '=' or an empty value maps to "", while empty pairs and
     * empty keys such as "=x" are dropped. Only values are URL-decoded as UTF-8, a repeated key
     * keeps its last value, and an empty query yields an empty map.
     */
    protected static Map parseQuery(String query) {
        
        Map queries = new HashMap();
        
        StringTokenizer st = new StringTokenizer(query, "&");
        
        while (st.hasMoreTokens()) {
            String input = st.nextToken();
            input = input.trim();
            

            if (input != null && !input.equals("")) {
                String[] data = input.split("=", 2);
                
                if (data[0] != null && !data[0].equals("")) {
                    String key = data[0];
                    String value = null;

                    if (data.length < 2 || data[1] == null || data[1].equals("")) {
                        value = "";
                    } else {
                        value = data[1];
                    }

                    try {
                        value = URLDecoder.decode(value, "utf8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    
                    queries.put(key, value);
                }    
            }
        }
        
        return queries;
    }
    
    
    /**
     * Without a '?' no parameters are read and the client gets a 406. Otherwise the steps run in
     * this order: parse, sync flag, authorization, application resolution, repeat check, launch,
     * response.
     */
    private void handleInvoke(String resource, InputStream is, OutputStream os) {
        
        int n = resource.indexOf('?');
        
        StringBuilder sb = new StringBuilder();
        
        boolean success = false;
        if (n >= 0) {
            Map queries = parseQuery(resource.substring(n+1));

            String app = (String) queries.get(APP_KEY);
            String open = (String) queries.get(OPEN_KEY);
            
            LoginSession session = ManagerBase.getInstance().getLoginSession();
            boolean isAuthorized = false;
           
            String username = (String)queries.get(usernameKey);
            String nos = (String)queries.get(nosKey);
            // The property is set from the app parameter alone, before the login check below, so
            // it is set even when that check fails.
            if (app != null && app.equalsIgnoreCase(SYNC_VALUE)) {
                System.setProperty("sync.autostart", "true");
            }
            
            // With a session open, both the username and nos must match the session; otherwise the
            // subclass decides. On failure the method shows the dialog and returns without writing
            // anything, and the connection is closed with no reply.
            if (session.isLoggedIn()) {
                isAuthorized = session.getUserName().equals(username) && nos != null && nos.equals(session.getUserKey());
                if (!isAuthorized) {
                    showLoginFailedDialog();
                    return;
                }
            } else {
                success = authenticate(session, username, nos, queries);
                isAuthorized = success;
                if (!isAuthorized) {
                    showLoginFailedDialog();
                    return;
                }
            }
            
            app = resolveApplication(app, open);

            // an identical request repeated within 500 ms is not executed again
            boolean skip = lastQuery.equals(resource);
            // Measured from the last executed request, because skipped requests leave
            // lastRequestTime alone: identical requests at 0, 300 and 600 ms skip the second (300
            // < 500) and run the third (600 since the first).
            long interval = System.currentTimeMillis() - lastRequestTime;
            boolean quick = interval < 500;
            
            if (skip && quick) {
                // report the repeated request as accepted
                success = true;
            } else {
                lastQuery = resource;
                lastRequestTime = System.currentTimeMillis();
                
                // When authorization came from authenticate, success is already true here, so a
                // null app still gets 200; in the logged-in path it stays false and gets 406.
                if (SYNC_VALUE.equalsIgnoreCase(app)) {
                    if (isAuthorized) {
                        WebtopSupport.getInstance().getPremium().start(true); // just start up it
                        success = true;
                    }
                } else if (app != null) {
                    success = launchApplication(app, open);
                }
            }
        } 

        // Success sends a 200 whose body is the class-path image com/tf/common/images/browse.gif,
        // copied byte by byte; failure sends an HTTP/1.0 406 with headers only.
        if (success) {
            sb.append("HTTP/1.1 200 OK\n");
            sb.append("Content-Type: image/gif\n");
        } else {
            sb.append("HTTP/1.0 406 Check parameters\n");
        }
        
        sb.append("Cache-Control: no-cache\n");
        sb.append("Connection: close\n");
        // Inserted before the blank line that ends the headers, so each header it returns must end
        // in "\n".
        sb.append(this.getExtraHeaders());
        sb.append('\n');
        
        try {
            os.write(sb.toString().getBytes());
            if (success) {
                try (InputStream browseGif = this.getClass().getClassLoader().getResource("com/tf/common/images/browse.gif").openConnection().getInputStream()) {
                    int c=-1;
                    while ((c=browseGif.read())!=-1) {
                        os.write(c);    
                    }
                }
                
            }
        } catch (IOException e) {
            e.printStackTrace();    
        }
    }
    
    /**
     * Returns false only when the OEM option forbids the app. Otherwise it calls launch, passing
     * null when open is absent or empty, and returns true whatever the launch does.
     */
    private boolean launchApplication(String app, String open) {
        
        boolean success = true;
        
        if (isLaunchAllowed(app)) {
            if (open != null && !open.equals("")) {
                ManagerBase.getInstance().launch(app, open);
            } else {
                ManagerBase.getInstance().launch(app, null);
            }
    
        } else {
            success = false;    
        }
        
        return success;
    }
    
    
    private boolean isLaunchAllowed(String appId) {
        Boolean result = (Boolean) OemOptions.get("webtop.launchApplicationOnKTJ", appId);
        
        // An app with no OEM option set is allowed.
        return (result == null) ? true : result;
    }
    
    /**
     * Acts only when app is null or empty and the path has a dot after its first character. The
     * text after the last dot picks the first LauncherComponent whose matchesExtension accepts it,
     * so "docs/report.docx" is tested with "docx". With no match, app comes back unchanged.
     */
    private String resolveApplication(String app, String path) {
        
        // path is full
        if ((app == null || app.equals("")) && path != null) {
            int n = path.lastIndexOf('.');
            
            if (n > 0) {
                String ext = path.substring(n + 1, path.length());
                
                LauncherComponent[] values = LauncherComponent.values();
                for (int i=0;i<values.length; i++) {
                    LauncherComponent item = values[i];
                    if (item.matchesExtension(ext)) {
                        app = item.getAppName();
                        break;
                    }
                }
            }
        }
        
        return app;
    }

    
    /**
     * Extra headers
     */
    protected abstract String getExtraHeaders();
    
    /**
     * Authenticate
     * @return true if authenticated
     */
    protected abstract boolean authenticate(LoginSession session, String username, String nos, Map queries);
    
    /**
     * A dialog that is still visible is raised by briefly setting it always-on-top; otherwise a
     * new non-modal dialog replaces the field. The OptionPane is built in both cases.
     */
    protected void showLoginFailedDialog() {
        OptionPane dialogBuilder = new OptionPane(
                loginResource.getString(loginFailedKey),
                OptionPane.INFORMATION_MESSAGE,
                OptionPane.DEFAULT_OPTION, null, null, null);
        if(dialog  != null && dialog.isVisible()){
            dialog.setAlwaysOnTop(true);
            dialog.toFront();
            dialog.setAlwaysOnTop(false);
        } else {
            dialog = dialogBuilder.createDialog(null, "Message", null, false);
            dialog.setVisible(true);
            dialog.toFront();
        }
    }

}
