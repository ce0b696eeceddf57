// Stand-in for the servers the project talks to, which can't be had here: one small in-memory HTTP
// server on 127.0.0.1 (the settings asset points every service address at it). Each service is a
// handler under its own path prefix, seeded from a data file in stubs/data/.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {
    public static final int PORT = 18090;
    public static final ObjectMapper JSON = new ObjectMapper();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once, with every service's handler; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(ContentService.PREFIX, safe(new ContentService()));
        server.createContext(LiveService.PREFIX, safe(new LiveService()));
        server.createContext(ContentUploadService.PREFIX, safe(new ContentUploadService()));
        server.createContext(CompanyApiService.PREFIX, safe(new CompanyApiService()));
        server.createContext(AlertService.PREFIX, safe(new AlertService()));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Seed data of a service, read from stubs/data/<name>.json. */
    public static JsonNode seed(String name) throws IOException {
        return JSON.readTree(new File("stubs/data/" + name + ".json"));
    }

    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Query (and form body) parameters. */
    public static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    public static void send(HttpExchange ex, int status, Object value) throws IOException {
        byte[] bytes = (value instanceof String ? (String) value : JSON.writeValueAsString(value))
                .getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    /** Answers the bytes as the given content type. */
    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Wraps a handler so that an exception becomes a 500 answer. */
    static HttpHandler safe(final HttpHandler handler) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    handler.handle(ex);
                } catch (Exception e) {
                    send(ex, 500, "{\"code\":\"SERVER_ERROR\",\"message\":\"" + e + "\"}");
                }
            }
        };
    }
}
