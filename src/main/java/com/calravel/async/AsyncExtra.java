package com.calravel.async;

import com.calravel.commons.func.Consumer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Data that a list item loads once in the background, for whichever view holder shows the item at
 * the time. {@link #requestData()} tells whether the data is there and starts the load when it is
 * not; when the load ends, the consumer that {@link #refresh} attached last gets the data on the
 * main thread. A failed load hands it null and is tried again on the next request.
 */
public abstract class AsyncExtra<T> {
    private T data;
    private boolean loaded;
    private Disposable loading;
    private Consumer<T> consumer;

    /** Runs on a background thread. */
    protected abstract T loadData() throws Exception;

    public boolean requestData() {
        if (!loaded && loading == null) {
            loading = Maybe.fromCallable(this::loadData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> onLoaded(value, true), error -> onLoaded(null, false), () -> onLoaded(null, true));
        }
        return loaded;
    }

    public T getData() {
        return data;
    }

    private void onLoaded(T value, boolean success) {
        loading = null;
        loaded = success;
        data = value;
        if (consumer != null) {
            consumer.accept(value);
        }
    }

    /**
     * Moves the consumer from the previous extra (may be null), unless another consumer took that
     * one over meanwhile, to the next one, which it returns.
     */
    public static <T> AsyncExtra<T> refresh(AsyncExtra<T> previous, AsyncExtra<T> next, Consumer<T> consumer) {
        if (previous != null && previous != next && previous.consumer == consumer) {
            previous.consumer = null;
        }
        next.consumer = consumer;
        return next;
    }
}
