package com.tf.io;

import com.tf.common.kong.Kong;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading, writing and locking documents by path or URL, the saver in force and the shared
 * background executor. A document on a web server is read with GET, written with PUT and locked
 * with WebDAV LOCK and UNLOCK; a local document is locked with a file lock.
 */
public class XFUtil {

    /**
     * The cached pool makes threads as needed and reuses idle ones; its threads are not daemons.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private static final HttpClient http = HttpClient.newHttpClient();

    private static final FileSaver defaultSaver = new FileSaver();

    /**
     * This is not synchronized, so set it before other threads read it.
     */
    private static FileSaver saver = defaultSaver;

    /** Lock tokens of documents on servers, by URL. */
    private static final Map<String, String> lockTokens = new HashMap<String, String>();

    /** Locks held on local documents, by path. */
    private static final Map<String, FileLock> fileLocks = new HashMap<String, FileLock>();

    /**
     * This takes the token from the response body when the server sends no Lock-Token header.
     */
    private static final Pattern TOKEN = Pattern.compile("<(opaquelocktoken:[^>]+)>");

    private XFUtil() {
    }

    public static Executor getExecutor() {
        return executor;
    }

    /** The plain saver, which the saver in force may hand on to. */
    public static FileSaver getDefaultSaver() {
        return defaultSaver;
    }

    /** The saver in force, which the applications call when they save. */
    public static FileSaver getSaver() {
        return saver;
    }

    public static void setSaver(FileSaver fileSaver) {
        saver = fileSaver;
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[32768];
        // The loop ends at end of stream. The streams are only flushed, and closing them is left
        // to the caller.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /** Percent-encodes what a URL may not hold as it is (spaces, non-ASCII), keeping the rest. */
    public static String encodeUrl(String url) {
        StringBuilder out = new StringBuilder();
        // The encoding works on UTF-8 bytes, so é becomes %C3%A9. '%' itself is kept, so input
        // that is already encoded is not encoded twice.
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^'
                    || c == '`' || c == '{' || c == '|' || c == '}') {
                out.append('%').append(String.format("%02X", c));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }

    /** The one form of a document's address: URLs encoded, local paths absolute. */
    public static String normalizeUrl(String url) {
        String lower = url.toLowerCase(Locale.US);
        // Schemes are compared regardless of case. Anything else is a local path, made absolute
        // against the working directory.
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")) {
            return encodeUrl(url);
        }
        return new java.io.File(url).getAbsolutePath();
    }

    public static InputStream getInputStream(XFile file) throws IOException {
        if (!file.isRemote()) {
            if (!file.isMmioEnabled()) {
                return new FileInputStream(file.getFile());
            }
            // The mapping is copied into a byte array, so the file can close at once. The whole
            // file is then held in memory, and a file over Integer.MAX_VALUE bytes cannot be
            // mapped.
            try (RandomAccessFile raf = new RandomAccessFile(file.getFile(), "r")) {
                final ByteBuffer map = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, raf.length());
                byte[] data = new byte[map.remaining()];
                map.get(data);
                return new ByteArrayInputStream(data);
            }
        }
        HttpURLConnection c = (HttpURLConnection) file.getUrl().openConnection();
        // Only 200 counts as success, so other 2xx codes such as 204 fail as well.
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("GET " + file + ": " + c.getResponseCode());
        }
        return c.getInputStream();
    }

    /**
     * A stream that writes the document; for a server the document is PUT when the stream is
     * closed, and close fails when the server refuses it.
     */
    public static OutputStream getOutputStream(XFile file) throws IOException {
        if (!file.isRemote()) {
            return new FileOutputStream(file.getFile());
        }
        final HttpURLConnection c = (HttpURLConnection) file.getUrl().openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        // Chunked streaming sends data as it is written, instead of buffering the whole body to
        // learn its length.
        c.setChunkedStreamingMode(32768);
        String token;
        synchronized (lockTokens) {
            token = lockTokens.get(file.getAbsolutePath());
        }
        if (token != null) {
            // The WebDAV If header carries the lock token; without it, a resource this user has
            // locked refuses the PUT.
            c.setRequestProperty("If", "(<" + token + ">)");
        }
        final String name = file.toString();
        return new FilterOutputStream(c.getOutputStream()) {
            // The array is passed through in one call, because FilterOutputStream's own version
            // writes it byte by byte.
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            public void close() throws IOException {
                // The body must be finished before getResponseCode, which waits for the server's
                // answer.
                super.close();
                int code = c.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("PUT " + name + ": " + code);
                }
            }
        };
    }

    /** Locks the document for this user; a lock already held is kept. */
    public static void lock(Kong kong, String path) {
        XFile file = new XFile(path);
        // Both lock maps are keyed by this absolute path, and releaseLock looks locks up the same
        // way.
        String key = file.getAbsolutePath();
        try {
            if (!file.isRemote()) {
                synchronized (fileLocks) {
                    // A path already in the map keeps its lock, and a missing file is not locked.
                    if (!fileLocks.containsKey(key) && file.exists()) {
                        // tryLock returns null when another process holds a lock. The channel
                        // stays open while the lock is kept and is closed in releaseLock.
                        FileLock lock = new RandomAccessFile(file.getFile(), "rw").getChannel().tryLock();
                        if (lock != null) {
                            fileLocks.put(key, lock);
                        }
                    }
                }
                return;
            }
            synchronized (lockTokens) {
                // A token already held means the lock is kept, not renewed.
                if (lockTokens.containsKey(key)) {
                    return;
                }
            }
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:lockinfo xmlns:D=\"DAV:\">"
                    + "<D:lockscope><D:exclusive/></D:lockscope><D:locktype><D:write/></D:locktype></D:lockinfo>";
            // This asks for an exclusive write lock for 3600 seconds, one hour, and nothing here
            // refreshes it.
            HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(key))
                    .header("Content-Type", "application/xml").header("Timeout", "Second-3600")
                    .method("LOCK", HttpRequest.BodyPublishers.ofString(body)).build(),
                    HttpResponse.BodyHandlers.ofString());
            String token = answer.headers().firstValue("Lock-Token").orElse(null);
            if (token == null) {
                Matcher m = TOKEN.matcher(answer.body());
                token = m.find() ? m.group(1) : null;
            }
            // A failed or tokenless answer stores nothing, so the next lock call tries again.
            if (answer.statusCode() >= 200 && answer.statusCode() < 300 && token != null) {
                synchronized (lockTokens) {
                    // Tokens are stored without angle brackets and wrapped in them again for the
                    // If and Lock-Token headers.
                    lockTokens.put(key, token.replaceAll("^<|>$", ""));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets go of this user's lock on the document; failures are printed. */
    public static void unlock(Kong kong, String path) {
        try {
            releaseLock(kong, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets go of this user's lock on the document.
     * @throws IOException when the server refuses to unlock it
     */
    public static void releaseLock(Kong kong, String path) throws IOException {
        XFile file = new XFile(path);
        String key = file.getAbsolutePath();
        if (!file.isRemote()) {
            FileLock lock;
            synchronized (fileLocks) {
                // The lock is removed from the map before release, so a failing release still
                // forgets it.
                lock = fileLocks.remove(key);
            }
            if (lock != null) {
                lock.release();
                lock.channel().close();
            }
            return;
        }
        String token;
        synchronized (lockTokens) {
            // The token is dropped before UNLOCK is sent, so after a refused UNLOCK a later call
            // has nothing to send.
            token = lockTokens.remove(key);
        }
        if (token == null) {
            return;
        }
        try {
            HttpResponse<Void> answer = http.send(HttpRequest.newBuilder(URI.create(key))
                    .header("Lock-Token", "<" + token + ">").method("UNLOCK", HttpRequest.BodyPublishers.noBody())
                    .build(), HttpResponse.BodyHandlers.discarding());
            if (answer.statusCode() < 200 || answer.statusCode() >= 300) {
                throw new IOException("UNLOCK " + key + ": " + answer.statusCode());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // The interrupt flag is set again before the IOException, so callers can still see it.
            throw new IOException("interrupted");
        }
    }

    /** The application closed the document: its lock is let go. */
    public static void closeFile(Kong kong, String path) throws IOException {
        releaseLock(kong, path);
    }
}
