package com.calravel.pra.player.cast;

import android.content.Context;

/**
 * Stand-in: casting needs a receiver device and Google's cast session, which can't be had here, so
 * there is never a cast session (see SbtPlayers.castOrEmpty) and no cast button is shown.
 */
public final class CastHelper {
    private CastHelper() {
    }

    public static boolean isEnabled(Context context) {
        return false;
    }
}
