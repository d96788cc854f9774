package com.calravel.pra.common.android;

import android.content.Context;
import android.util.Log;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Assets {
    private static final String TAG = "Assets";

    private Assets() {
    }

    /** The asset's text (UTF-8), or null, with a log line, when it cannot be read. */
    public static String readQuietly(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "Cannot read asset " + path, e);
            return null;
        }
    }
}
