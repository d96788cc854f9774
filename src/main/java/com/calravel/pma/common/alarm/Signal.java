/*
 * Holds a target name and string parameters, and equality depends on those two alone. The manager
 * reference set by AlarmManager is left out of equals and hashCode. It lets schedule and cancel be
 * called on the signal itself.
 */
package com.calravel.pma.common.alarm;

import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.google.common.base.MoreObjects;

import java.time.Instant;

import java.util.HashMap;

public final class Signal {
    final String target;
    final HashMap<String, String> payload;
    /**
     * Null until an AlarmManager attaches itself, and schedule and cancel dereference it. A signal
     * must come from createSignal or signals() before those calls.
     */
    private AlarmManager alarmManager;

    Signal(String address) {
        this.target = address;
        this.payload = new HashMap<>();
    }

    /** Stores the parameter, or removes it when the value is null. */
    public Signal putParam(String key, String value) {
        if (value != null) {
            payload.put(key, value);
        } else {
            payload.remove(key);
        }
        return this;
    }

    public Optional<String> getParam(String key) {
        return Optional.ofNullable(payload.get(key));
    }

    public Signal schedule(Instant when) {
        alarmManager.schedule(this, when);
        return this;
    }

    public Signal cancel() {
        alarmManager.cancel(this);
        return this;
    }

    /**
     * The payload is compared as a map, so the order in which parameters were put doesn't matter.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Signal signal = (Signal) o;
        return target.equals(signal.target)
                && payload.equals(signal.payload);
    }

    @Override public int hashCode() {
        return Objects.hash(target, payload);
    }

    @Override public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("target", target)
                .add("payload", payload)
                .add("alarmManager", alarmManager)
                .toString();
    }

    Signal setAlarmManager(AlarmManager alarmManager) {
        this.alarmManager = alarmManager;
        return this;
    }
}
