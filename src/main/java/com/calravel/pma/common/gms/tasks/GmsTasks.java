package com.calravel.pma.common.gms.tasks;

import android.util.Log;

import com.google.android.gms.tasks.Task;

/** Helpers for Play services tasks whose outcome the caller does not wait for. */
public final class GmsTasks {
    private static final String TAG = "GmsTasks";

    private GmsTasks() {
    }

    /** Logs how the task ends: its result at debug level, its failure as a warning. */
    public static void addDebugLogging(Task<?> task) {
        task.addOnSuccessListener(result -> Log.d(TAG, "task succeeded: " + result))
                .addOnFailureListener(e -> Log.w(TAG, "task failed", e));
    }
}
