package com.calravel.commons.android.app;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs {@link #loadDataFromNetwork()} off the main thread and hands its result, null included, or
 * what it threw, to the listener on the main thread.
 */
public abstract class RequestTask<T> {
    protected abstract T loadDataFromNetwork() throws Exception;

    public void execute(RequestListener<T> listener) {
        Maybe.fromCallable(this::loadDataFromNetwork)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onRequestSuccess,
                        error -> listener.onRequestFailure(new RequestException(error)),
                        () -> listener.onRequestSuccess(null));
    }
}
