// Stand-in for the live video player SDK's error type.
package com.nd.sdp.liveplay.common.exception;

public class BaseVideoLiveError extends Exception {
    public BaseVideoLiveError(String message) {
        super(message);
    }
}
