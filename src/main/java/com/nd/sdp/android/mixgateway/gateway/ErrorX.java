/*
 * Code and message of a gateway error, fixed at construction and exposed only through toString,
 * which InternalException's message includes.
 */
package com.nd.sdp.android.mixgateway.gateway;

/**
 * 网关返回的错误信息
 */
public class ErrorX {
    private final String code;
    private final String message;

    public ErrorX(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorX{code=" + code + ", message=" + message + "}";
    }
}
