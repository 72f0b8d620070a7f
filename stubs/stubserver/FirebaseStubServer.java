/*
 * Unlike the Realtime Database REST API, any method other than PUT on a .json path, DELETE and
 * PATCH included, only reads the stored value.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Firebase backend, on loopback: GET /documents/<path> serves <dataDir>/<path>.json
 * (Firestore REST shape, 404 if absent); PUT /<path>.json stores a Realtime Database value there with
 * each {".sv":"timestamp"} set to the server's time; GET /<path>.json reads it back (or null).
 */
public final class FirebaseStubServer {
    public static final String URL_PROPERTY = "firebase.stub.url";
    private static final String TIMESTAMP = "\\{\\s*\"\\.sv\"\\s*:\\s*\"timestamp\"\\s*}";
    private final HttpServer server;
    private final File dataDir;

    private FirebaseStubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FirebaseStubServer start(File dataDir, int port) throws IOException {
        return new FirebaseStubServer(dataDir, port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FirebaseStubServer s = start(new File(args.length > 0 ? args[0] : "stubs/data"), args.length > 1 ? Integer.parseInt(args[1]) : 9099);
        System.out.println("Firebase stand-in at " + s.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean document = path.startsWith("/documents/");
        File file = new File(dataDir, document ? path.substring(11) + ".json" : path.substring(1));
        String body = null;
        if (!document && path.endsWith(".json")) {
            if ("PUT".equals(exchange.getRequestMethod())) {
                // Only the timestamp server value is resolved; others, such as
                // {".sv":{"increment":1}}, are stored as written, where the Realtime Database
                // applies them.
                body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                        .replaceAll(TIMESTAMP, Long.toString(System.currentTimeMillis()));
                file.getParentFile().mkdirs();
                Files.writeString(file.toPath(), body);
            } else {
                body = file.isFile() ? Files.readString(file.toPath()) : "null";
            }
        } else if (document && file.isFile()) {
            body = Files.readString(file.toPath());
        }
        byte[] out = (body == null ? "{\"error\":{\"code\":404,\"status\":\"NOT_FOUND\"}}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A client call to the server named by URL_PROPERTY; returns the body of a 200 answer, else throws. */
    public static String call(String method, String path, String body) throws IOException {
        URL url = new URL(System.getProperty(URL_PROPERTY, "http://127.0.0.1:9099") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException(method + " " + url + ": HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
