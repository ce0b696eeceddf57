// Stand-in for the REST client SDK's resource: one URL, real HTTP through okhttp, JSON bodies
// through Jackson. A non-2xx answer or a failed call throws ResourceException.
package com.nd.smartcan.core.restful;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ClientResource {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static {
        CLIENT.setConnectTimeout(10, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(20, TimeUnit.SECONDS);
    }

    private final String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object body;

    public ClientResource(String uri) {
        this.uri = uri;
    }

    /** Sets the request body (null sends none). */
    public void addField(Object body) {
        this.body = body;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public <T> T get(Class<T> clazz) throws ResourceException {
        return convert(call("GET", null), clazz);
    }

    public Object get(IJsonConverter converter) throws ResourceException {
        return converter.toObject(call("GET", null));
    }

    public <T> T post(Class<T> clazz) throws ResourceException {
        return convert(call("POST", body), clazz);
    }

    public <T> T put(Object body, Class<T> clazz) throws ResourceException {
        return convert(call("PUT", body), clazz);
    }

    public <T> T put(Class<T> clazz) throws ResourceException {
        return put(body, clazz);
    }

    public <T> T patch(Object body, Class<T> clazz) throws ResourceException {
        return convert(call("PATCH", body), clazz);
    }

    public <T> T patch(Class<T> clazz) throws ResourceException {
        return patch(body, clazz);
    }

    public <T> T delete(Class<T> clazz) throws ResourceException {
        return convert(call("DELETE", body), clazz);
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(String body, Class<T> clazz) throws ResourceException {
        if (body == null || body.isEmpty()) {
            return null;
        }
        if (clazz.isAssignableFrom(String.class)) {
            return (T) body;
        }
        return ClientResourceUtils.stringToObj(body, clazz);
    }

    private String call(String method, Object body) throws ResourceException {
        RequestBody requestBody = null;
        if (body != null) {
            String json = body instanceof String ? (String) body : ClientResourceUtils.turnObjectToJsonParams(body);
            requestBody = RequestBody.create(JSON, json);
        } else if (!"GET".equals(method) && !"DELETE".equals(method)) {
            requestBody = RequestBody.create(JSON, new byte[0]);
        }
        Request.Builder builder = new Request.Builder().url(uri).method(method, requestBody);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        try {
            Response response = CLIENT.newCall(builder.build()).execute();
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new ResourceException(response.code(), method + " " + uri + " -> " + response.code() + " " + text, null);
            }
            return text;
        } catch (IOException e) {
            throw new ResourceException(0, method + " " + uri + " failed", e);
        }
    }
}
