// Stand-in for the video-live service (prefix "/live/"): an in-memory store seeded from
// stubs/data/live.json. Products, catalogs, organisation configs, broadcasts, replays and
// applications (lists by $offset/$limit, filtered by any other query field, and details; a
// broadcast also as watched with one of its watch types), member counts,
// application audits, and upload tokens for the content service (see ContentUploadService). It also
// serves the live streams (a broadcast's play_url) while the broadcast is living, and ends a
// broadcast as its presenter would.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveService implements HttpHandler {
    public static final String PREFIX = "/live/";
    /** The content service bucket that upload tokens are issued for. */
    static final String SERVICE_NAME = "live";
    /** Issued upload tokens: token -> the remote path under which it allows uploads. */
    static final Map<String, String> UPLOAD_TOKENS = new ConcurrentHashMap<>();

    private final JsonNode store;
    private final Map<String, String> idFields = new ConcurrentHashMap<>();

    LiveService() throws IOException {
        store = StubServer.seed("live");
        idFields.put("broadcasts", "bid");
        idFields.put("replays", "replay_id");
        idFields.put("applications", "aid");
        idFields.put("catalogs", "id");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length() - 1).replaceAll("/+$", "");
        String method = ex.getRequestMethod();
        Map<String, String> q = StubServer.params(ex.getRequestURI().getRawQuery());
        String[] seg = path.substring(1).split("/");
        if ("GET".equals(method) && path.equals("/api/broadcasts/product")) {
            StubServer.send(ex, 200, store.get("products"));
        } else if ("GET".equals(method) && path.equals("/guest/configs")) {
            JsonNode config = find("configs", "org_id", q.get("org_id"));
            StubServer.send(ex, config == null ? 404 : 200, config == null ? error("ORG_NOT_FOUND") : config);
        } else if ("POST".equals(method) && path.equals("/api/files/actions/auth_upload")) {
            authUpload(ex);
        } else if ("POST".equals(method) && seg.length == 5 && path.matches("/api/applications/[^/]+/actions/audit")) {
            audit(ex, seg[2]);
        } else if ("GET".equals(method) && seg.length == 5 && path.matches("/api/broadcasts/[^/]+/members/count")) {
            JsonNode b = find("broadcasts", "bid", seg[2]);
            StubServer.send(ex, b == null ? 404 : 200,
                    b == null ? error("BROADCAST_NOT_FOUND") : StubServer.JSON.createObjectNode().put("count", b.path("num").asInt()));
        } else if ("POST".equals(method) && seg.length == 5 && path.matches("/api/broadcasts/[^/]+/actions/end")) {
            ObjectNode b = (ObjectNode) find("broadcasts", "bid", seg[2]);
            StubServer.send(ex, b == null ? 404 : 200, b == null ? error("BROADCAST_NOT_FOUND") : b.put("status", 3));
        } else if ("GET".equals(method) && seg.length == 2 && seg[0].equals("streams")) {
            // A stream is named by its broadcast, "_" and a watch type after it (see broadcast).
            JsonNode b = find("broadcasts", "bid", seg[1].split("_")[0]);
            boolean living = b != null && b.path("status").asInt() == 1;
            StubServer.send(ex, living ? 200 : 404, living ? "" : error("STREAM_NOT_FOUND"));
        } else if ("GET".equals(method) && seg.length == 2 && seg[0].equals("api") && idFields.containsKey(seg[1])) {
            StubServer.send(ex, 200, page(seg[1], q));
        } else if ("GET".equals(method) && seg.length == 3 && path.startsWith("/api/broadcasts/")) {
            broadcast(ex, seg[2], q.get("watch_type"));
        } else if ("GET".equals(method) && seg.length == 3 && seg[0].equals("api") && idFields.containsKey(seg[1])) {
            JsonNode item = find(seg[1], idFields.get(seg[1]), seg[2]);
            StubServer.send(ex, item == null ? 404 : 200, item == null ? error("NOT_FOUND") : item);
        } else {
            StubServer.send(ex, 404, error("NO_SUCH_API"));
        }
    }

    /** {count, items}: the items whose fields equal every non-$ query value, from $offset, at most $limit. */
    private ObjectNode page(String collection, Map<String, String> q) {
        ArrayNode matched = StubServer.JSON.createArrayNode();
        for (JsonNode item : store.get(collection)) {
            boolean ok = true;
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (!e.getKey().startsWith("$") && !item.path(e.getKey()).asText().equals(e.getValue())) {
                    ok = false;
                }
            }
            if (ok) {
                matched.add(item);
            }
        }
        int offset = Integer.parseInt(q.containsKey("$offset") ? q.get("$offset") : "0");
        long limit = Long.parseLong(q.containsKey("$limit") ? q.get("$limit") : "20");
        ArrayNode items = StubServer.JSON.createArrayNode();
        for (int i = offset; i < matched.size() && items.size() < limit; i++) {
            items.add(matched.get(i));
        }
        ObjectNode result = StubServer.JSON.createObjectNode();
        result.put("count", matched.size());
        result.set("items", items);
        return result;
    }

    /** Grants an upload token under the requested path (default "/broadcast"). */
    private void authUpload(HttpExchange ex) throws IOException {
        JsonNode req = StubServer.JSON.readTree(StubServer.body(ex));
        if (req == null || !"upload".equalsIgnoreCase(req.path("token_type").asText())) {
            StubServer.send(ex, 400, error("INVALID_TOKEN_TYPE"));
            return;
        }
        String path = req.hasNonNull("path") ? req.get("path").asText() : "/broadcast";
        String token = UUID.randomUUID().toString();
        UPLOAD_TOKENS.put(token, path);
        ObjectNode resp = StubServer.JSON.createObjectNode();
        resp.put("service_name", SERVICE_NAME);
        resp.put("path", path);
        resp.putObject("token_info").put("token", token);
        StubServer.send(ex, 200, resp);
    }

    /** A broadcast; with watch_type (one of its product ids) as watched with that type, on that type's stream. */
    private void broadcast(HttpExchange ex, String bid, String watchType) throws IOException {
        JsonNode b = find("broadcasts", "bid", bid);
        if (b == null) {
            StubServer.send(ex, 404, error("BROADCAST_NOT_FOUND"));
            return;
        }
        ObjectNode copy = b.deepCopy();
        if (watchType != null) {
            boolean offered = false;
            for (JsonNode type : b.path("watch_type")) {
                offered |= type.asText().equals(watchType);
            }
            if (!offered) {
                StubServer.send(ex, 400, error("INVALID_WATCH_TYPE"));
                return;
            }
            copy.put("current_watch_type", Integer.parseInt(watchType));
        }
        if (copy.hasNonNull("play_url") && copy.has("current_watch_type")) {
            copy.put("play_url", copy.get("play_url").asText() + "_" + copy.get("current_watch_type").asInt());
        }
        StubServer.send(ex, 200, copy);
    }

    /** Approves (1) or refuses (2) an application that still waits (0). */
    private void audit(HttpExchange ex, String aid) throws IOException {
        JsonNode req = StubServer.JSON.readTree(StubServer.body(ex));
        ObjectNode app = (ObjectNode) find("applications", "aid", aid);
        int status = req == null ? 0 : req.path("status").asInt();
        if (app == null) {
            StubServer.send(ex, 404, error("APPLICATION_NOT_FOUND"));
        } else if (status != 1 && status != 2) {
            StubServer.send(ex, 400, error("INVALID_STATUS"));
        } else if (app.path("status").asInt() != 0) {
            StubServer.send(ex, 409, error("APPLICATION_AUDITED"));
        } else {
            app.put("status", status);
            app.put("summary", req.path("summary").asText());
            StubServer.send(ex, 200, app);
        }
    }

    private JsonNode find(String collection, String field, String value) {
        for (JsonNode item : store.get(collection)) {
            if (item.path(field).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static ObjectNode error(String code) {
        return StubServer.JSON.createObjectNode().put("code", code);
    }
}
