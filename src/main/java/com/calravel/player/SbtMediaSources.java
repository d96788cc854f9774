/*
 * Static helpers for queues: one wraps a list of items as a read-only SbtMediaSource, the other
 * finds an item's index by its original URI.
 */
package com.calravel.player;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SbtMediaSources {
    private SbtMediaSources() {
    }

    public static SbtMediaSource of(List<SbtMediaItem> items) {
        // The source holds a snapshot, so later changes to the caller's list don't reach it, and
        // getItems can't be modified.
        final List<SbtMediaItem> copy = Collections.unmodifiableList(new ArrayList<>(items));
        return new SbtMediaSource() {
            @Override
            public List<SbtMediaItem> getItems() {
                return copy;
            }

            @Override
            public int getSize() {
                return copy.size();
            }

            @Override
            public SbtMediaItem getItem(int index) {
                return copy.get(index);
            }
        };
    }

    /** The index of the first item with that original URI; -1 when there is none or no source. */
    public static int getIndexByOriginalUri(SbtMediaSource source, Uri uri) {
        if (source == null) return -1;
        for (int i = 0; i < source.getSize(); i++) {
            // The first match wins, so when several items share a URI the lowest index is
            // returned.
            if (source.getItem(i).getOriginalUri().equals(uri)) return i;
        }
        return -1;
    }
}
