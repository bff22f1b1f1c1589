/*
 * Typed form of the reply envelope, filled by Gson through reflection and read only through
 * getters. Keys missing from the JSON leave error and total at 0 and msg and items at null.
 */
package com.rensarel.smarttradetwo.utils.okhttp;

/**
 * 服务器返回的统一格式 {"error": int, "msg": String, "items": ..., "total": int}，error 为 0 表示成功。
 * 字段名与 json 的键相同（Retrofit 的 Gson 转换按字段名读取）。
 */
public class Result<T> {

    private int error;

    private String msg;

    private T items;

    private int total;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public T getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
