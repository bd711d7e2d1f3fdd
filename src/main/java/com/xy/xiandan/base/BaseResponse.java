/*
 * Holds the outer JSON wrapper of a server reply as Gson fills it: a status, an error code with
 * its text, and a data field kept as a raw JSON tree until read.
 */
package com.xy.xiandan.base;

import com.google.gson.JsonElement;

/**
 * <pre>
 *     desc   : 服务器返回的JSON外层
 * </pre>
 */

public class BaseResponse {
    private String status;
    /**
     * data may come as a JSON object or array, or as a string; getData hands it on as text.
     */
    private JsonElement data;
    private int errorCode;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getData() {
        // A missing data field and an explicit JSON null both give null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // A JSON string gives its unquoted text, so "abc" comes back as abc, while an object or
        // array is serialized, so {"a":1} comes back as {"a":1}.
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
