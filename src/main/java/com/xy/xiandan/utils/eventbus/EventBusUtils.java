/*
 * Routes registration and posting through EventBus's default instance, so all senders and
 * subscribers share one bus, and post accepts only an EventMessage.
 */
package com.xy.xiandan.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : EventBus工具类
 * </pre>
 */

public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws if the subscriber has no @Subscribe method. Each register needs a
        // matching unregister, or the bus keeps holding the subscriber.
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(EventMessage event) {
        EventBus.getDefault().post(event);
    }
}
