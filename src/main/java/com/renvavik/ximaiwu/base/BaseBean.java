/*
 * Generic response envelope whose type parameter T is the payload type, exposed through getters
 * only.
 */
package com.renvavik.ximaiwu.base;

/**
 * 接口返回的统一外壳：code 为 "100" 表示成功，message 为提示信息，data 为数据。
 */
public class BaseBean<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
