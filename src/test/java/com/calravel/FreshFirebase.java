package com.calravel;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test starts the app anew, as a new process would, but Firebase keeps its app and its stores in
 * statics that outlive a test: they are dropped before each test's App sets Firebase up with itself.
 * (One plugin a sandbox; before its first test there is nothing to drop, nor a looper for Firebase.)
 */
public class FreshFirebase implements TestEnvironmentLifecyclePlugin {
    private boolean afterATest;

    @Override
    public void onSetupApplicationState() {
        if (!afterATest) {
            afterATest = true;
            return;
        }
        FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.setStaticField(FirebaseMessaging.class, "store", null);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(FirebaseMessaging.class.getClassLoader(),
                "com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference", null);
    }
}
