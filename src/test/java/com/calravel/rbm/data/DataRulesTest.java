/*
 * Plain unit checks of data rules: how a short info's start and end dates, relative to now, choose
 * an airing state, and how display-style strings parse into an aspect ratio, a relative size and
 * image dimensions.
 */
package com.calravel.rbm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Date;

public class DataRulesTest {
    private static final long HOUR = 3_600_000;

    @Test
    public void airingWindowGivesTheState() {
        // With neither date there is no state at all. A past start with no end still counts as
        // enabled: an hour ago and null give ENABLED.
        assertFalse(AiringState.now(window(null, null)).isPresent());
        assertEquals(AiringState.FUTURE, AiringState.now(window(HOUR, 2 * HOUR)).get());
        assertEquals(AiringState.ENABLED, AiringState.now(window(-HOUR, HOUR)).get());
        assertEquals(AiringState.ENABLED, AiringState.now(window(-HOUR, null)).get());
        assertEquals(AiringState.EXPIRED, AiringState.now(window(-2 * HOUR, -HOUR)).get());
    }

    @Test
    public void displayStyleGivesRatioAndSize() {
        final SlDisplayStyle style = new SlDisplayStyle("16x9_Medium");
        assertEquals(StationLayout.DisplayStyle.AspectRatio.RATIO_16x9, style.getDisplayStyle().aspectRatio);
        // The medium 16x9 style gives 320 by 180, which keeps the 16:9 ratio.
        assertEquals(320, style.getImageWidth());
        assertEquals(180, style.getImageHeight());
        assertEquals(StationLayout.DisplayStyle.RelativeSize.RIVER_LEFT,
                StationLayout.DisplayStyle.parse("River_RiverLeft").size);
        assertEquals(true, new SlDisplayStyle("FitWidth").isFitWidth());
    }

    private static Segment.ShortInfo window(Long start, Long end) {
        final Segment.ShortInfo info = new Segment.ShortInfo();
        // Offsets are milliseconds from the current time, so HOUR and -HOUR put a date an hour
        // ahead or an hour behind, and null leaves the date unset.
        final long now = System.currentTimeMillis();
        info.startDate = start == null ? null : new Date(now + start);
        info.endDate = end == null ? null : new Date(now + end);
        return info;
    }
}
