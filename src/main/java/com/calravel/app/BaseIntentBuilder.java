package com.calravel.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calravel.commons.func.Consumer;

/**
 * Base of an activity's launcher: subclasses write and read the launch extras through
 * {@link #extras()}, and the same class reads them back on the started side via copyFrom.
 */
public abstract class BaseIntentBuilder<T extends BaseIntentBuilder<T>> {
    private final Class<? extends Activity> activityClass;
    private final Bundle extras = new Bundle();

    protected BaseIntentBuilder(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    protected Bundle extras() {
        return extras;
    }

    /** Takes over the intent's extras. */
    public T copyFrom(Intent intent) {
        final Bundle source = intent.getExtras();
        if (source != null) {
            extras.putAll(source);
        }
        return self();
    }

    /** Lets a function set further values on this builder. */
    public T accept(Consumer<T> consumer) {
        consumer.accept(self());
        return self();
    }

    public void start(Context context) {
        start(context, 0);
    }

    /** A context that is no activity gets FLAG_ACTIVITY_NEW_TASK added. */
    public void start(Context context, int flags) {
        final Intent intent = new Intent(context, activityClass).putExtras(extras).addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
