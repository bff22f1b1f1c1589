/*
 * Holds an event code and payload; RxBus.send fills the package-private fields, and subscribers
 * filter on code.
 */
package com.rensarel.smarttradetwo.utils;

/**
 * RxBus 传递的事件：事件码（见 EventCode）和内容
 */
public class Events<T> {
    int code;
    T content;

    public int getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }
}
