package com.calravel.adapters.stationlayout;

import com.calravel.rbm.data.Station;

/** What the rows of a station's layouts share: the station they show. */
public class HolderContext {
    public final Station station;

    public HolderContext(Station station) {
        this.station = station;
    }
}
