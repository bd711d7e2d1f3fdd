/*
 * Carries an event as an int code, which tells receivers what happened, plus an optional payload
 * of any type; no setters are offered, so neither value changes after construction.
 */
package com.xy.xiandan.utils.eventbus;

/**
 * <pre>
 *     desc   : EventBus通知事件
 * </pre>
 */

public class EventMessage<T> {
    private int code;
    private T data;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
