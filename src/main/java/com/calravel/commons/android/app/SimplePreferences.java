/*
 * Wraps one private SharedPreferences file, opened through the application held by Ctx, so
 * Ctx.init must have run before a subclass is built. Each Pref from pref() is an inner object
 * bound to that file: get() reads the stored value on every call, and set() writes it with an
 * asynchronous apply().
 */
package com.calravel.commons.android.app;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file whose entries subclasses declare as typed {@link Pref} fields. */
public class SimplePreferences {
    private final SharedPreferences prefs;

    protected SimplePreferences(String name) {
        prefs = Ctx.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected <T> Pref<T> pref(String key, Class<T> type, T defaultValue) {
        return new Pref<>(key, type, defaultValue);
    }

    /** One entry; a value of type Integer, Long, Float, Boolean or String. */
    public class Pref<T> {
        private final String key;
        private final Class<T> type;
        private final T defaultValue;

        Pref(String key, Class<T> type, T defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public T get() {
            // Reading through getAll() lets one path serve every type; a stored value of another
            // type than type makes cast throw ClassCastException.
            final Object value = prefs.getAll().get(key);
            return value == null ? defaultValue : type.cast(value);
        }

        public void set(T value) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value == null) {
                editor.remove(key);
            } else {
                // Any other type is stored by toString(), so only a Pref<String> reads it back.
                editor.putString(key, value.toString());
            }
            editor.apply();
        }
    }
}
