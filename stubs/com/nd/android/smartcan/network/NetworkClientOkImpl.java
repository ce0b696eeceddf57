// Stand-in for the network SDK's okhttp client: performs the request over real HTTP (okhttp 2.7.5)
// and answers it as an org.apache.http response (status line, headers, body).
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetworkClientOkImpl implements NetworkClient {
    private final OkHttpClient client = new OkHttpClient();

    public NetworkClientOkImpl() {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
    }

    @Override
    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        if (request.getMethod() != NetworkRequest.GET) {
            throw new PerformException("unsupported method " + request.getMethod());
        }
        Request okRequest = new Request.Builder().url(request.getUrl()).get().build();
        try {
            Response okResponse = client.newCall(okRequest).execute();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, okResponse.code(),
                    okResponse.message());
            for (String name : okResponse.headers().names()) {
                response.addHeader(name, okResponse.header(name));
            }
            ByteArrayEntity entity = new ByteArrayEntity(okResponse.body().bytes());
            entity.setContentType(okResponse.header("Content-Type"));
            response.setEntity(entity);
            return response;
        } catch (IOException e) {
            throw new PerformException(e.toString());
        }
    }
}
