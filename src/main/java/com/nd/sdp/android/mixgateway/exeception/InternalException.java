/*
 * Checked exception carrying a Status and the server's ErrorX. Its message joins both, e.g.
 * "BUSINESS_ERROR: ErrorX{code=c, message=m}" for code c and message m.
 */
package com.nd.sdp.android.mixgateway.exeception;

import com.nd.sdp.android.mixgateway.gateway.ErrorX;

/**
 * 网关内部异常: 状态及服务端返回的错误
 */
public class InternalException extends Exception {
    private final Status status;
    private final ErrorX error;

    public InternalException(Status status, ErrorX error) {
        super(status + ": " + error);
        this.status = status;
        this.error = error;
    }

    public Status getStatus() {
        return status;
    }

    public ErrorX getError() {
        return error;
    }
}
