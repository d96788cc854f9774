package com.calravel.player.util;

import android.net.Uri;

/** The kind of media that a URI names, as far as its path tells. */
public enum MediaType {
    /** An HLS playlist. */
    M3U8,
    UNKNOWN;

    public static MediaType inferFrom(Uri uri) {
        final String path = uri.getPath();
        return path != null && path.toLowerCase().endsWith(".m3u8") ? M3U8 : UNKNOWN;
    }
}
