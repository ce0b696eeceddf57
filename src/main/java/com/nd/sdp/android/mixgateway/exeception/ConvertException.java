/*
 * Checked exception for content that could not be converted; it keeps the raw content and prefixes
 * the message with "cannot convert: ".
 */
package com.nd.sdp.android.mixgateway.exeception;

/**
 * 返回内容无法转换时的异常
 */
public class ConvertException extends Exception {
    private final String content;

    public ConvertException(String content) {
        super("cannot convert: " + content);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
