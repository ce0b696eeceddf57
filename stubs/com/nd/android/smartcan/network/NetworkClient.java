// Stand-in for the network SDK's HTTP client interface.
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

public interface NetworkClient {
    HttpResponse performRequest(NetworkRequest request) throws PerformException;
}
