// Stand-in for the network SDK's request description: an address and a method (0 = GET).
package com.nd.android.smartcan.network;

public class NetworkRequest {
    public static final int GET = 0;

    private String url;
    private int method = GET;

    public void resetUrl(String url) {
        this.url = url;
    }

    public void method(int method) {
        this.method = method;
    }

    String getUrl() {
        return url;
    }

    int getMethod() {
        return method;
    }
}
