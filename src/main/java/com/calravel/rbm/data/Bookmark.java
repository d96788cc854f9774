package com.calravel.rbm.data;

import java.util.Date;

/**
 * A moment of a station's air that a listener keeps on the station server: an on-demand segment,
 * or a moment of the live air when there is no segment.
 */
public class Bookmark {
    private Integer id;
    private int stationId;
    private Integer segmentId;
    private Date time;
    private Segment segment;

    /** A segment id of null keeps the live moment at time. */
    public Bookmark(int stationId, Integer segmentId, Date time) {
        this.stationId = stationId;
        this.segmentId = segmentId;
        this.time = time;
    }

    /** When it was kept, or the live moment kept. */
    public Date getTime() {
        return time;
    }

    /** Null for a live moment. */
    public Segment getSegment() {
        return segment;
    }
}
