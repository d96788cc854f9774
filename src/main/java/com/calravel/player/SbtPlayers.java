package com.calravel.player;

import android.content.Context;

import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.player.remote.SbtPlayerRemoteContext;

public final class SbtPlayers {
    private SbtPlayers() {
    }

    public static SbtPlayerLocal create(Context context) {
        return new SbtPlayerLocal(context);
    }

    /** The cast session's context, or one that never connects where there is no cast; there is none here. */
    public static SbtPlayerRemoteContext castOrEmpty(Context context) {
        return new SbtPlayerRemoteContext();
    }
}
