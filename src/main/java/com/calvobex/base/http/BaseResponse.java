package com.calvobex.base.http;

import com.syridor.common.NotProguard;

/**
 * Envelope of every server answer: code 200 is success, data is the payload.
 */
@NotProguard
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
