// Stand-in for the content service's upload (path "/cs/upload"): stores the posted bytes in memory
// at ?path=<dir>&name=<file> when ?token= is an upload token the live service issued for that
// directory (or one above it) and ?bucket= is its service, and answers the file's entry.
// ContentService serves the stored files at GET /cs/download<dir>/<file>.
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentUploadService implements HttpHandler {
    public static final String PREFIX = "/cs/upload";
    /** Uploaded files: path -> bytes. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.params(ex.getRequestURI().getRawQuery());
        String dir = q.containsKey("path") ? q.get("path").replaceAll("/+$", "") : "";
        String granted = q.get("token") == null ? null : LiveService.UPLOAD_TOKENS.get(q.get("token"));
        if (!"POST".equals(ex.getRequestMethod()) || q.get("name") == null || q.get("name").isEmpty()) {
            StubServer.send(ex, 400, "{\"code\":\"INVALID_ARGUMENT\"}");
            return;
        }
        if (granted == null || !LiveService.SERVICE_NAME.equals(q.get("bucket"))
                || !(dir + "/").startsWith(granted.replaceAll("/+$", "") + "/")) {
            StubServer.send(ex, 403, "{\"code\":\"AUTH_DENIED\"}");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String path = dir + "/" + q.get("name");
        FILES.put(path, out.toByteArray());
        ObjectNode dentry = StubServer.JSON.createObjectNode();
        dentry.put("dentry_id", UUID.nameUUIDFromBytes(path.getBytes("UTF-8")).toString());
        dentry.put("path", path);
        dentry.put("name", q.get("name"));
        dentry.put("size", out.size());
        StubServer.send(ex, 200, dentry);
    }
}
