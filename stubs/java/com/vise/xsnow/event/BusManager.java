// Stand-in for the XSnow library's BusManager: an event bus that calls, on the posting thread,
// the public @Subscribe methods of registered objects whose parameter accepts the event.
package com.vise.xsnow.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BusManager {
    private static final BusManager bus = new BusManager();
    private final List<Object> subscribers = new ArrayList<>();

    public static BusManager getBus() {
        return bus;
    }

    public synchronized void register(Object subscriber) {
        if (indexOf(subscriber) < 0) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        int i = indexOf(subscriber);
        if (i >= 0) {
            subscribers.remove(i);
        }
    }

    public void post(IEvent event) {
        Object[] copy;
        synchronized (this) {
            copy = subscribers.toArray();
        }
        for (Object subscriber : copy) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(Subscribe.class) && types.length == 1
                        && types[0].isInstance(event) && indexOf(subscriber) >= 0) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private synchronized int indexOf(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }
}
