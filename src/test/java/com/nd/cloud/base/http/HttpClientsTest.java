package com.nd.cloud.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {
    private HttpServer server;
    private String base;
    /** What /data answers: status and body. */
    private volatile int status = 200;
    private volatile String answer;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers with what it received
        server.createContext("/echo", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            String json = String.format("{\"method\":\"%s\",\"query\":\"%s\",\"token\":\"%s\",\"accept\":\"%s\",\"body\":%s}",
                    ex.getRequestMethod(), ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("X-Token"),
                    ex.getRequestHeaders().getFirst("Accept"), body.size() == 0 ? "null" : body.toString("UTF-8"));
            reply(ex.getResponseBody(), ex, 200, json);
        });
        server.createContext("/data", ex -> reply(ex.getResponseBody(), ex, status, answer));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(OutputStream out, com.sun.net.httpserver.HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        out.write(bytes);
        out.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void cloudClientSendsDefaultHeadersAndTurnsBadStatusIntoHttpException() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("y", "b c");
        assertEquals("/a?x=1&y=b+c", CloudHttpClient.joinParams("/a?x=1", params));
        assertEquals("/a?y=b+c", CloudHttpClient.joinParams("/a", params));
        assertEquals("/a", CloudHttpClient.joinParams("/a", Collections.<String, String>emptyMap()));

        CloudHttpClient client = JsonHttpClient.getInstance("http-test");
        client.addDefaultHeader("X-Token", "t1");
        assertEquals("{\"method\":\"GET\",\"query\":\"y=b+c\",\"token\":\"t1\",\"accept\":\"application/json\",\"body\":null}",
                client.syncGet(base + "/echo", params).body().string());
        assertTrue(client.syncPost(base + "/echo", "{\"a\":1}").body().string().endsWith("\"body\":{\"a\":1}}"));

        final Object[] got = new Object[2];
        final CountDownLatch done = new CountDownLatch(2);
        CloudHttpClient.OnCallResult callback = new CloudHttpClient.OnCallResult() {
            @Override
            public void onError(Request request, HttpException error) {
                got[1] = error;
                done.countDown();
            }

            @Override
            public void onResponse(Response response) {
                try {
                    got[0] = response.body().string();
                } catch (IOException e) {
                    got[0] = e;
                }
                done.countDown();
            }
        };
        client.asyncPost(base + "/echo", "[]", callback);
        status = 503;
        answer = "";
        client.asyncGet(base + "/data", callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(((String) got[0]).startsWith("{\"method\":\"POST\""));
        assertEquals("Server error (503), please try again later", ((HttpException) got[1]).getMessage());

        status = 404;
        try {
            client.syncGet(base + "/data");
            fail();
        } catch (HttpException e) {
            assertEquals("Request failed (404)", e.getMessage());
        }
        server.stop(0);
        try {
            client.syncGet(base + "/data");
            fail();
        } catch (HttpException e) {
            assertEquals("Network unavailable, please check the connection", e.getMessage());
            assertTrue(e.getCause() instanceof ConnectException);
        }
    }

    @Test
    public void jsonClientDeserializesAndFallsBackToCacheOnlyWhenARuleMatches() throws Exception {
        JsonHttpClient client = JsonHttpClient.getInstance("json-test");
        Map echo = client.post(base + "/echo", Collections.singletonMap("op", "PUT"), Map.class);
        assertEquals("PUT", ((Map) echo.get("body")).get("op"));

        status = 200;
        answer = "[{\"id\":1},{\"id\":2}]";
        List<Map> list = client.getList(base + "/data", Map.class);
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).get("id"));

        // no rule: the error reaches the caller, with a toast
        status = 500;
        try {
            client.getList(base + "/data", Map.class);
            fail();
        } catch (HttpException e) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(e.getMessage(), ShadowToast.getTextOfLatestToast());
        }

        final JsonHttpClient.CacheRule rule = new JsonHttpClient.CacheRule() {
            @Override
            public boolean cacheAble(JsonHttpClient.REQ_TYPE t, String url) {
                return url.contains("/data");
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> T useCache(String key, Object userCache, IOException e) {
                return (T) userCache;
            }
        };
        client.addCacheRule(rule);
        status = 200;
        answer = "{\"name\":\"kept\"}";
        assertEquals("kept", client.get(base + "/data", Collections.singletonMap("k", "1"), Map.class, false).get("name"));
        answer = "[{\"id\":3}]";
        assertEquals(3, client.postList(base + "/data", Collections.singletonMap("k", "2"), null, Map.class, false).get(0).get("id"));

        status = 500;
        assertEquals("kept", client.get(base + "/data", Collections.singletonMap("k", "1"), Map.class, false).get("name"));
        assertEquals(3, client.getList(base + "/data", Collections.singletonMap("k", "2"), Map.class, false).get(0).get("id"));
        try {
            client.get(base + "/data", Collections.singletonMap("k", "never-stored"), Map.class, false);
            fail();
        } catch (HttpException expected) {
            // nothing stored under that key
        }
    }
}
