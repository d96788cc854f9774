package com.calravel.pma.feature.rivers.interactor;

import com.annimon.stream.Optional;
import com.calravel.rbm.data.AiringState;
import com.calravel.rbm.data.Segment;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

/** When a news river is read again, and which of its items is the current one. */
public final class NewsRiversInteractor {
    /** The longest a river goes unread. */
    static final long RELOAD_PERIOD = TimeUnit.MINUTES.toMillis(5);

    private NewsRiversInteractor() {
    }

    /**
     * Emits once when the next item starts or stops airing, so the river shows its new state, and
     * at the latest after the reload period.
     */
    public static Single<Long> scheduleNextReload(List<Segment.ShortInfo> items) {
        final long now = System.currentTimeMillis();
        long next = now + RELOAD_PERIOD;
        for (Segment.ShortInfo item : items) {
            for (Date date : new Date[]{item.startDate, item.endDate}) {
                if (date != null && date.getTime() > now) {
                    next = Math.min(next, date.getTime());
                }
            }
        }
        return Single.timer(next - now, TimeUnit.MILLISECONDS);
    }

    /** The first item marked selected, else the first one on air; empty when there is neither. */
    public static Optional<Integer> indexOfCurrent(List<Segment.ShortInfo> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                return Optional.of(i);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (AiringState.now(items.get(i)).filter(AiringState.ENABLED::equals).isPresent()) {
                return Optional.of(i);
            }
        }
        return Optional.empty();
    }
}
