package com.calravel.commons.func;

/** A one-argument action that throws nothing checked; it can be handed to RxJava 3 as is. */
@FunctionalInterface
public interface Consumer<T> extends io.reactivex.rxjava3.functions.Consumer<T> {
    @Override
    void accept(T value);
}
