// Part of the stand-in for the app's backend (no real server is available).
// The HTTP plumbing: routes POST /rest/<name> (origin-form or proxy absolute-form) to registered endpoints,
// and serves the files whose URLs the endpoints return (GET /files/<name>).
package desktech.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final Store store;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** The app's address for served files; a name under it is looked up in files, then in fileDir. */
    public static final String FILES_URL = "http://203.0.113.10/files/";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Path fileDir;
    private HttpServer http;
    private ExecutorService pool;
    private volatile boolean log;

    public StubServer(Path dataFile) {
        try {
            store = Store.load(dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + dataFile, e);
        }
        fileDir = dataFile.toAbsolutePath().resolveSibling("files").normalize();
        // Endpoint groups: add new ones here.
        AccountEndpoints.register(this);
        ChartEndpoints.register(this);
        HomeEndpoints.register(this);
        ProfileEndpoints.register(this);
        ServiceEndpoints.register(this);
        MessageEndpoints.register(this);
        TicketEndpoints.register(this);
        JobEndpoints.register(this);
        NoteEndpoints.register(this);
    }

    public Store store() { return store; }

    /** Keeps an uploaded file and returns the URL the app loads it from. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return FILES_URL + name;
    }

    /** Routes POST /rest/name to the endpoint (replacing any earlier one). */
    public void register(String name, Endpoint e) { endpoints.put(name, e); }

    /** Like register, but first checks token_id; an unknown or missing token gets Reply.sessionExpired(). */
    public void registerWithToken(String name, Endpoint.WithUser e) {
        register(name, r -> {
            var user = store.userByToken(r.param("token_id"));
            return user == null ? Reply.sessionExpired() : e.handle(r, user);
        });
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the port bound. */
    public synchronized int start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(); // the path also for "POST http://host/rest/x" request lines
        if (path != null && path.startsWith("/files/")) {
            serveFile(ex, path.substring(7));
            return;
        }
        String name = path != null && path.startsWith("/rest/") ? path.substring(6).replaceAll("/+$", "") : null;
        Endpoint e = name == null ? null : endpoints.get(name);
        Reply reply = null;
        if (e == null) reply = Reply.fail(404, "Unknown endpoint");
        else {
            Request r = null;
            try {
                r = new Request(ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            } catch (IllegalArgumentException bad) {
                reply = Reply.fail(400, "Bad request: " + bad.getMessage());
            }
            if (r != null) reply = call(e, r);
        }
        if (log) System.err.printf("%s %s -> %d%n", ex.getRequestMethod(), path, reply.code());
        byte[] out = reply.json().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code(), out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** GET /files/name: an uploaded file, else one of the seed files beside data.json; 404 if neither. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        Path seeded = fileDir.resolve(name).normalize();
        if (data == null && seeded.startsWith(fileDir) && Files.isRegularFile(seeded)) data = Files.readAllBytes(seeded);
        if (log) System.err.printf("%s /files/%s -> %d%n", ex.getRequestMethod(), name, data == null ? 404 : 200);
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) { if (data != null) os.write(data); }
    }

    /** Runs the handler under the store's lock; an exception becomes 500 {"status":"Failed","msg":message}. */
    private Reply call(Endpoint e, Request r) {
        try {
            Reply reply = store.locked(() -> e.handle(r));
            return reply != null ? reply : Reply.fail(500, "Endpoint gave no reply");
        } catch (Exception x) {
            return Reply.fail(500, x.getMessage() != null ? x.getMessage() : x.toString());
        }
    }

    /** Standalone: java desktech.server.StubServer [port=8089] [data file=stubs/server/data.json] */
    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8089;
        StubServer s = new StubServer(Path.of(a.length > 1 ? a[1] : "stubs/server/data.json"));
        s.log = true;
        int bound = s.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server listening on 127.0.0.1:" + bound);
    }
}
