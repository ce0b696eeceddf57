/*
 * Checked exception that carries only the message text it is given.
 */
package com.nd.sdp.live.core.base;

/**
 * 组件内的业务异常, 消息文本可直接提示给用户
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
