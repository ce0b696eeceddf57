/*
 * Exercises CloudHttpClient and JsonHttpClient against a JDK HttpServer that listens on a free
 * loopback port, started before each test and stopped after it. The server's handler reads two
 * fields that the tests change between calls: status sets the response code, and answer, when not
 * null, replaces the echo of the request's method, query, X-Token and Accept headers and body. The
 * tests cover query joining, default headers, error messages for a bad status or a refused
 * connection, whether a failed answer releases its pooled connection, and when a JsonHttpClient
 * cache rule turns an error into a stored value.
 */
package com.nd.cloud.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {
    private HttpServer server;
    private String url;
    /**
     * Volatile because the handler reads it on the server's thread, while the test writes it on
     * its own.
     */
    private volatile int status = 200;
    /** What the server answers; null: an echo of the request. */
    private volatile String answer;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; the actual port is read back when url is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The delimiter "\A" makes the whole body a single token; an empty body has no token,
            // so body becomes "".
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            // The request body is inserted unquoted, so a JSON body nests as JSON and an empty one
            // becomes null.
            String echo = String.format("{\"q\":\"%s %s\",\"token\":\"%s\",\"accept\":\"%s\",\"body\":%s}",
                    ex.getRequestMethod(), ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("X-Token"),
                    ex.getRequestHeaders().getFirst("Accept"), body.isEmpty() ? "null" : body);
            byte[] bytes = (answer == null ? echo : answer).getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count, which is what is written next.
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void cloudClientSendsDefaultHeadersAndTurnsBadStatusIntoHttpException() throws Exception {
        Map<String, String> params = Collections.singletonMap("y", "b c");
        // Parameters are appended with & after an existing query and form-encoded, so the space in
        // "b c" becomes +; an empty map leaves the path unchanged.
        assertEquals("/a?x=1&y=b+c", CloudHttpClient.joinParams("/a?x=1", params));
        assertEquals("/a", CloudHttpClient.joinParams("/a", Collections.<String, String>emptyMap()));

        CloudHttpClient client = JsonHttpClient.getInstance("http-test");
        client.addDefaultHeader("X-Token", "t1");
        assertTrue(client.containDefaultHeader("X-Token"));
        // The echo shows the client adding Accept: application/json and the X-Token default header
        // to a GET, which sends no body.
        assertEquals("{\"q\":\"GET y=b+c\",\"token\":\"t1\",\"accept\":\"application/json\",\"body\":null}",
                client.syncGet(url, params).body().string());
        assertTrue(client.syncPost(url, "{\"a\":1}").body().string().endsWith("\"body\":{\"a\":1}}"));

        // got[0] receives the status from onResponse and got[1] the error from onError.
        final Object[] got = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        CloudHttpClient.OnCallResult callback = new CloudHttpClient.OnCallResult() {
            @Override
            public void onError(Request request, HttpException error) {
                got[1] = error;
                done.countDown();
            }

            @Override
            public void onResponse(Response response) {
                got[0] = response.code();
                try {
                    // The body is closed so the connection returns to the pool.
                    response.body().close();
                } catch (IOException ignored) {
                    // closed either way
                }
                done.countDown();
            }
        };
        client.asyncPost(url, "[]", callback);
        // Waits at most 10 seconds; if the call never ends, the assertion below fails on a null.
        done.await(10, TimeUnit.SECONDS);
        assertEquals(200, got[0]);
        // an answer with a bad status hands its connection back to the pool
        ConnectionPool pool = ConnectionPool.getDefault();
        // Counts connections currently in use, to compare after the failing requests below.
        int busy = pool.getConnectionCount() - pool.getIdleConnectionCount();
        status = 503;
        // The latch is already at zero, so this call is waited for by polling got[1]: at most 200
        // × 50 ms, 10 seconds.
        client.asyncGet(url, callback);
        for (int i = 0; i < 200 && got[1] == null; i++) {
            Thread.sleep(50);
        }
        // A 5xx status yields the server-error message with the code in it.
        assertEquals("Server error (503), please try again later", ((HttpException) got[1]).getMessage());

        status = 404;
        try {
            client.syncGet(url);
            fail();
        } catch (HttpException e) {
            // A 4xx status yields a different message.
            assertEquals("Request failed (404)", e.getMessage());
        }
        try {
            client.syncPost(url, "{}");
            fail();
        } catch (HttpException e) {
            // After the failing POST, the number of connections in use is back to busy, so the 404
            // answer did not keep one.
            assertEquals(busy, pool.getConnectionCount() - pool.getIdleConnectionCount());
        }
        // With the server stopped, the connection is refused, which the client reports as a
        // network error carrying the ConnectException as its cause.
        server.stop(0);
        try {
            client.syncGet(url);
            fail();
        } catch (HttpException e) {
            assertEquals("Network unavailable, please check the connection", e.getMessage());
            assertTrue(e.getCause() instanceof ConnectException);
        }
    }

    @Test
    public void jsonClientDeserializesAndFallsBackToCacheOnlyWhenARuleMatches() throws Exception {
        JsonHttpClient client = JsonHttpClient.getInstance("json-test");
        // The map is sent as the JSON body, and the echoed body comes back deserialized into a
        // Map.
        Map echo = client.post(url, Collections.singletonMap("op", "PUT"), Map.class);
        assertEquals("PUT", ((Map) echo.get("body")).get("op"));
        answer = "[{\"id\":1},{\"id\":2}]";
        List<Map> list = client.getList(url, Map.class);
        assertEquals(2, list.size());
        // The JSON number comes back as an Integer, so it equals the int 1.
        assertEquals(1, list.get(0).get("id"));

        // no rule: the error reaches the caller, with a toast
        status = 500;
        try {
            client.getList(url, Map.class);
            fail();
        } catch (HttpException e) {
            // The toast is posted to the main looper, so it has to be idled before the latest
            // toast can be read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(e.getMessage(), ShadowToast.getTextOfLatestToast());
        }

        // The rule applies only to URLs with a "k=" parameter; for those, the cached value
        // replaces an error unless the key contains "refused", which yields null.
        client.addCacheRule(new JsonHttpClient.CacheRule() {
            @Override
            public boolean cacheAble(JsonHttpClient.REQ_TYPE t, String url) {
                return url.contains("k=");
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> T useCache(String key, Object userCache, IOException e) {
                // The test relies on the key including the query value, so "refused" in the
                // request shows up in the key.
                return key.contains("refused") ? null : (T) userCache;
            }
        });
        status = 200;
        answer = "{\"name\":\"kept\"}";
        // While requests succeed, answers to requests matched by the rule are stored for later
        // errors.
        assertEquals("kept", client.get(url, Collections.singletonMap("k", "1"), Map.class, false).get("name"));
        answer = "[{\"id\":3}]";
        assertEquals(3, client.postList(url, Collections.singletonMap("k", "2"), null, Map.class, false).get(0).get("id"));
        // This answer is stored too, but the rule refuses it later.
        client.getList(url, Collections.singletonMap("k", "refused"), Map.class, false);

        status = 500;
        // With status 500, the stored object for k=1 is returned instead of the error; the list
        // stored for k=2 below comes back the same way.
        assertEquals("kept", client.get(url, Collections.singletonMap("k", "1"), Map.class, false).get("name"));
        assertEquals(3, client.getList(url, Collections.singletonMap("k", "2"), Map.class, false).get(0).get("id"));
        try {
            client.getList(url, Collections.singletonMap("k", "refused"), Map.class, false);
            fail();
        } catch (HttpException expected) {
            // a null from the rule means: use the error
        }
        try {
            // Nothing was stored for this key, so even a matching rule lets the error through.
            client.get(url, Collections.singletonMap("k", "never-stored"), Map.class, false);
            fail();
        } catch (HttpException expected) {
            // nothing stored under that key
        }
    }
}
