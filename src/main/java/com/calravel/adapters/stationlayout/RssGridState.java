package com.calravel.adapters.stationlayout;

import com.calravel.App;
import com.calravel.async.AsyncExtra;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

/**
 * A grid layout's segment feed, loaded once for whichever holder shows the layout, with the
 * grid's scroll position and chosen filter (-1 for none).
 */
public class RssGridState extends AsyncExtra<SegmentFeed> {
    public final StationLayout stationLayout;
    private final Station station;
    public int position;
    public int scrollDx;
    public int filterPos = -1;

    public RssGridState(Station station, StationLayout stationLayout) {
        this.station = station;
        this.stationLayout = stationLayout;
    }

    @Override
    protected SegmentFeed loadData() {
        return App.ctx().model().loadSegments(station, stationLayout);
    }
}
