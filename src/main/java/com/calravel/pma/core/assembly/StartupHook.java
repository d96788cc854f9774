package com.calravel.pma.core.assembly;

/** Work that runs once when the app starts, after the app's objects are injected. */
public interface StartupHook<T> {
    void onStartup(T app);
}
