package com.calravel.commons.android.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Calls a target's interface methods in the background: {@code request(listener).method(args)}
 * runs {@code target.method(args)} off the main thread and hands its return value to the listener.
 * The call itself returns null at once.
 */
public class AsyncTaskWrapper<T> {
    private final Class<T> type;
    private final T target;

    public AsyncTaskWrapper(Class<T> type, T target) {
        this.type = type;
        this.target = target;
    }

    public <R> T request(RequestListener<R> listener) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            new RequestTask<R>() {
                @SuppressWarnings("unchecked")
                @Override
                protected R loadDataFromNetwork() throws Exception {
                    try {
                        return (R) method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                    }
                }
            }.execute(listener);
            return null;
        }));
    }
}
