/*
 * Generic response wrapper that holds a status code, a message, a typed payload and an untyped
 * extra value. Callers test isOk before they read data.
 */
package com.obrario.libbase.bean;

/**
 * 接口统一返回：hr 为 0 表示成功，message 为说明，data 为数据
 */
public class JsonResult<T> {
    private int hr;
    private String message;
    private T data;
    private Object extraData;

    public boolean isOk() {
        // Success means hr is exactly 0. An int field defaults to 0, so a result whose hr was
        // never set also reports success.
        return hr == 0;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
