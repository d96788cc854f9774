package com.calravel.pma.common.alarm;

import java.time.Instant;

import org.reactivestreams.Publisher;

/**
 * Schedules, cancels and publishes signals of type T to subscribers.
 */
public interface SystemAlarmManager<T> {

    /**
     * Creates a new signal attached to this manager.
     *
     * @return A newly created signal, attached to this manager.
     */
    T createSignal();

    void schedule(T signal, Instant when);

    void cancel(T signal);

    Publisher<T> signals();
}
