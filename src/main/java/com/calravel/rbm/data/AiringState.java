package com.calravel.rbm.data;

import com.annimon.stream.Optional;

/**
 * Where now lies in a news item's airing window.
 */
public enum AiringState {
    EXPIRED, ENABLED, FUTURE;

    /** Empty for an item without an airing window. */
    public static Optional<AiringState> now(Segment.ShortInfo info) {
        if (info.startDate == null && info.endDate == null) {
            return Optional.empty();
        }
        final long now = System.currentTimeMillis();
        if (info.startDate != null && now < info.startDate.getTime()) {
            return Optional.of(FUTURE);
        }
        return Optional.of(info.endDate != null && now > info.endDate.getTime() ? EXPIRED : ENABLED);
    }
}
