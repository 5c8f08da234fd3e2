/*
 * Pairs a numeric status code with a message in two public, mutable fields.
 */
package com.sollavio.unity.sdk.model;

public class WxBindResult {
    public int code;
    public String msg;

    public WxBindResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
