/*
 * Carries a connection status code and its text. The setters return this, so a value can be built
 * in one chained expression.
 */
package com.welrato.data;

/**
 * 连接状态事件：状态码和说明
 */
public class UcsReason {
    private int reason;
    private String msg;

    public UcsReason setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public UcsReason setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }
}
