/*
 * Binds one target name to the shared alarm context. Signals it creates or emits carry a reference
 * back to this manager, so calling schedule or cancel on a signal routes through here to the
 * context.
 */
package com.calravel.pma.common.alarm;

import io.reactivex.Flowable;

import java.time.Instant;

/**
 * An AlarmManager instance delivering signals to a registered target.
 */
public final class AlarmManager implements SystemAlarmManager<Signal> {
    private final AlarmManagerContext amContext;
    private final String target;
    private final Flowable<Signal> signals;

    AlarmManager(AlarmManagerContext amContext, String target, Flowable<Signal> signals) {
        this.amContext = amContext;
        this.target = target;
        this.signals = signals;
    }

    @Override public Signal createSignal() {
        return injectControls(new Signal(target));
    }

    @Override public void schedule(Signal signal, Instant when) {
        amContext.schedule(signal, when);
    }

    @Override public void cancel(Signal signal) {
        amContext.cancel(signal);
    }

    @Override public Flowable<Signal> signals() {
        // Received signals are rebuilt from a URI with no manager, so attaching this one lets
        // subscribers call schedule or cancel on them directly.
        return signals.doOnNext(this::injectControls);
    }

    private Signal injectControls(Signal signal) {
        return signal.setAlarmManager(this);
    }
}
