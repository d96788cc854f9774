package com.calravel.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calravel.App;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The child lock. While a parent's code is set (key "childSecurity.code" of the "settings"
 * preferences), the screens that check the lock ask for the code before they go on; the right code
 * unlocks until the process ends. Setting a code locks again, and the screens open at that moment
 * are told at once.
 */
public class ChildSecurity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String CODE = "childSecurity.code";

    public interface OnChildSecurityCheck {
        void onViolateChildSecurity();
    }

    private final Set<OnChildSecurityCheck> listeners = new CopyOnWriteArraySet<>();
    private SharedPreferences prefs;
    private boolean unlocked;

    public void addListener(OnChildSecurityCheck listener) {
        listeners.add(listener);
    }

    public void removeListener(OnChildSecurityCheck listener) {
        listeners.remove(listener);
    }

    /** A code is set and has not been entered since. */
    public boolean isActivated() {
        return !unlocked && !TextUtils.isEmpty(code());
    }

    /** Unlocks when the code is the parent's; true when unlocked. */
    public boolean unlock(String code) {
        unlocked |= code.equals(code());
        return unlocked;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (!CODE.equals(key)) return;
        unlocked = false;
        if (isActivated()) {
            for (OnChildSecurityCheck listener : listeners) {
                listener.onViolateChildSecurity();
            }
        }
    }

    private String code() {
        if (prefs == null) {
            prefs = App.ctx().getSharedPreferences("settings", Context.MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
        return prefs.getString(CODE, null);
    }
}
