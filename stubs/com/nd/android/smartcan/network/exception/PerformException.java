// Stand-in for the network SDK's failure of a performed request.
package com.nd.android.smartcan.network.exception;

public class PerformException extends Exception {
    public PerformException(String message) {
        super(message);
    }
}
