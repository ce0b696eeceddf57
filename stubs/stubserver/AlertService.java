// Stand-in for the startup component's alert service (prefix /alert/): the pop windows due now, the
// splash picture list and the pictures themselves, from an in-memory store seeded from
// stubs/data/alert.json and stubs/data/alert/.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public final class AlertService implements HttpHandler {
    static final String PREFIX = "/alert/";
    /** Pop windows and splash pictures, each with its live period begin_time..end_time (ms). */
    private static final ObjectNode STORE;

    static {
        try {
            STORE = (ObjectNode) StubServer.seed("alert");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> query = StubServer.params(ex.getRequestURI().getRawQuery());
        if (!"GET".equals(ex.getRequestMethod())) {
            StubServer.send(ex, 405, "{\"code\":\"METHOD_NOT_ALLOWED\"}");
        } else if ("pop".equals(path)) {
            // Windows due now; "launch_only" ones only when the app is launched.
            boolean launch = Boolean.parseBoolean(query.get("is_launch"));
            long now = System.currentTimeMillis();
            ArrayNode due = StubServer.JSON.createArrayNode();
            synchronized (STORE) {
                for (JsonNode pop : STORE.withArray("pops")) {
                    if (pop.path("begin_time").asLong() <= now && now < pop.path("end_time").asLong()
                            && (launch || !pop.path("launch_only").asBoolean())) {
                        due.add(pop);
                    }
                }
            }
            StubServer.send(ex, 200, due);
        } else if ("splash".equals(path)) {
            synchronized (STORE) {
                StubServer.send(ex, 200, STORE.withArray("splash"));
            }
        } else if (path.matches("files/[\\w.-]+")) {
            File file = new File("stubs/data/alert", path.substring("files/".length()));
            if (!file.isFile()) {
                StubServer.send(ex, 404, "{\"code\":\"NOT_FOUND\"}");
                return;
            }
            StubServer.send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            StubServer.send(ex, 404, "{\"code\":\"NOT_FOUND\"}");
        }
    }
}
