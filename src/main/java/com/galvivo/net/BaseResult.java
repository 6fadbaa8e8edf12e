/*
 * Generic answer envelope filled by Gson. RxTransformer.transformer turns code 200 into the
 * payload and any other code into an error.
 */
package com.galvivo.net;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every server answer: a code (200 = ok), a message and the payload.
 */
public class BaseResult<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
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
