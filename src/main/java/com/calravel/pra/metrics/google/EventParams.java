package com.calravel.pra.metrics.google;

import android.os.Bundle;

/** The parameters of one analytics event; a null value is left out. */
abstract class EventParams {
    final Bundle bundle = new Bundle();

    EventParams(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
    }
}
