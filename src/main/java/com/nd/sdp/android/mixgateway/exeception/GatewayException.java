/*
 * Checked exception wrapping a gateway failure's cause, with a flag callers read to decide whether
 * to try again.
 */
package com.nd.sdp.android.mixgateway.exeception;

/**
 * 网关异常, 带原因及是否可重试
 */
public class GatewayException extends Exception {
    private final boolean retry;

    public GatewayException(Throwable cause, boolean retry) {
        super(cause);
        this.retry = retry;
    }

    public boolean isRetry() {
        return retry;
    }
}
