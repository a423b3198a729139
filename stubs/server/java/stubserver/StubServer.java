// Stand-in for the app's backend (test code only): a small HTTP server on 127.0.0.1 that answers the
// app's calls from the in-memory State. Start it with StubServer.start(); the app finds it through the
// system property server.root.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static HttpServer server;
    private static State state;

    /** Starts the server once per JVM and returns its root, e.g. http://127.0.0.1:8089. */
    public static synchronized String start() {
        if (server == null) {
            if (state == null) state = State.load();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("server.port", 0)), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StubServer::handle);
            // one thread per call, so that a held call keeps no other waiting
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            if (System.getProperty("server.root") == null) {
                System.setProperty("server.root", "http://127.0.0.1:" + server.getAddress().getPort());
            }
        }
        return root();
    }

    /** Reloads the state from the seed file and lets held calls go. */
    public static synchronized void reset() {
        state = State.load();
        for (CountDownLatch gate : held.values()) gate.countDown();
        held.clear();
    }

    private static final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger waiting = new java.util.concurrent.atomic.AtomicInteger();

    /** How many calls are held now. */
    public static int heldCalls() {
        return waiting.get();
    }

    /**
     * Holds the answer of each call whose path and parameters (as in "/warning/similar/g1/2{}" or
     * "/monitor/list{pageNo=2, sort=false}") contain this until the latch is counted down: a slow network.
     */
    public static CountDownLatch hold(String callPart) {
        CountDownLatch gate = new CountDownLatch(1);
        held.put(callPart, gate);
        return gate;
    }

    /** The live state; change it only inside synchronized (StubServer.class) while the app runs. */
    public static synchronized State state() {
        if (state == null) state = State.load();
        return state;
    }

    static String root() {
        return System.getProperty("server.root");
    }

    /** One request: the path, query and form parameters, uploaded files and the session header. */
    static class Call {
        String method;
        String path;
        String token;
        Map<String, String> params = new HashMap<>();
        List<Part> files = new ArrayList<>();
    }

    /** an uploaded file of a multipart request */
    static class Part {
        String name;
        String fileName;
        long size;
    }

    /** One answer: its content type and body. */
    static class Reply {
        final String contentType;
        final String body;

        Reply(String contentType, String body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call c = read(ex);
            for (Map.Entry<String, CountDownLatch> gate : held.entrySet()) {
                if ((c.path + c.params).contains(gate.getKey())) {
                    waiting.incrementAndGet();
                    gate.getValue().await();
                    waiting.decrementAndGet();
                }
            }
            synchronized (StubServer.class) {
                reply = new Api(state, c).answer();
            }
        } catch (RuntimeException | InterruptedException e) {
            reply = Api.error("500", "服务器错误：" + e);
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Call read(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.method = ex.getRequestMethod();
        c.path = ex.getRequestURI().getPath();
        c.token = ex.getRequestHeaders().getFirst("sessionToken");
        parseForm(ex.getRequestURI().getRawQuery(), c.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), c.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), c);
        }
        return c;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data: file parts are kept by name and size, other parts become params */
    private static void parseMultipart(byte[] body, String boundary, Call c) {
        // ISO-8859-1 keeps one char per byte, so lengths stay byte counts
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = utf8(part.substring(0, sep));
            String data = part.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = NAME.matcher(head);
            Matcher file = FILENAME.matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                Part f = new Part();
                f.name = name.group(1);
                f.fileName = file.group(1);
                f.size = data.length();
                c.files.add(f);
            } else {
                c.params.put(name.group(1), utf8(data));
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
