/*
 * The two kinds of failure an InternalException reports: server or business.
 */
package com.nd.sdp.android.mixgateway.exeception;

/**
 * 网关异常的状态
 */
public enum Status {
    SERVER_ERROR,
    BUSINESS_ERROR
}
