package com.nd.cloud.org.entity;

/**
 * The common answer of the company API: a result code (OrgConstant.SUCCESS_CODE on success) and a message.
 */
public class AbstractReq {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
