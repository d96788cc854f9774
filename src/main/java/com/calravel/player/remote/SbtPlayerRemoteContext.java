package com.calravel.player.remote;

import com.annimon.stream.Optional;
import com.calravel.player.SbtPlayer;

/**
 * The session with a remote (cast) receiver, and the player that plays on it while connected.
 * Stand-in: casting needs a receiver device and Google's cast session, which can't be had here, so
 * this context never connects and has no player; the local player always serves.
 */
public class SbtPlayerRemoteContext {
    public interface OnConnected {
        void onConnected(SbtPlayer remotePlayer);
    }

    public interface OnDisconnected {
        void onDisconnected(SbtPlayer remotePlayer, int connectionResult);
    }

    public void setOnConnected(OnConnected onConnected) {
    }

    public void setOnDisconnected(OnDisconnected onDisconnected) {
    }

    public boolean isConnected() {
        return false;
    }

    public void disconnect() {
    }

    public Optional<SbtPlayer> getPlayer() {
        return Optional.empty();
    }
}
