package com.calravel.player;

/** Why a player stopped with an error: its media could not be loaded, or could not be played. */
public class SbtPlayerException extends Exception {
    public enum Type {
        SOURCE, PLAYBACK
    }

    public final Type type;

    public SbtPlayerException(Type type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }
}
