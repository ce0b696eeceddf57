// Stand-in for the content service (path prefix /cs/). GET hosts answers the download hosts (this
// server, as the client reached it) and how many seconds the list stays valid: until the end of the
// current TTL period. GET on the root answers the service status, so a host can be checked.
// GET download/<path> answers the file uploaded to /<path> (see ContentUploadService), else the
// seed file stubs/data/cs/<path>.
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class ContentService implements HttpHandler {
    static final String PREFIX = "/cs/";
    /** Length of a host list period, in seconds. */
    static final long TTL = 3600;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        if (!"GET".equals(ex.getRequestMethod())) {
            StubServer.send(ex, 405, "{\"code\":\"METHOD_NOT_ALLOWED\"}");
        } else if (path.isEmpty()) {
            StubServer.send(ex, 200, "{\"status\":\"ok\"}");
        } else if ("hosts".equals(path)) {
            ObjectNode data = StubServer.JSON.createObjectNode();
            data.put("expires", TTL - System.currentTimeMillis() / 1000 % TTL);
            data.putArray("hosts").add(ex.getRequestHeaders().getFirst("Host") + "/cs");
            ObjectNode answer = StubServer.JSON.createObjectNode();
            answer.set("data", data);
            StubServer.send(ex, 200, answer);
        } else if (path.startsWith("download/")) {
            String file = path.substring("download".length());
            byte[] bytes = ContentUploadService.FILES.get(file);
            File seed = new File("stubs/data/cs" + file);
            if (bytes == null && !seed.isFile()) {
                StubServer.send(ex, 404, "{\"code\":\"NOT_FOUND\"}");
                return;
            }
            StubServer.send(ex, 200, "application/octet-stream", bytes != null ? bytes : Files.readAllBytes(seed.toPath()));
        } else {
            StubServer.send(ex, 404, "{\"code\":\"NOT_FOUND\"}");
        }
    }
}
