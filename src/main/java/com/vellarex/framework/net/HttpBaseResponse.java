/*
 * Generic reply envelope whose payload type is chosen by T. Fields have getters only, so they are
 * filled from outside by reflection, such as by a JSON mapper.
 */
package com.vellarex.framework.net;

/**
 * 服务器返回的统一格式: {"type":"success|error","code":"0","message":"...","data":...}
 */
public class HttpBaseResponse<T> {
    private String type;
    private String code;
    private String message;
    private T data;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Missing fields print as null; data prints through its own toString.
     */
    @Override
    public String toString() {
        return "HttpBaseResponse{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
