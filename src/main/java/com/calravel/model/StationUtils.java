package com.calravel.model;

import com.calravel.model.entity.StationGroup;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;

import java.util.ArrayList;
import java.util.List;

public final class StationUtils {
    /** Set when a newly loaded station group has other streams than the one before. */
    public static boolean isStreamsChanged;

    private StationUtils() {
    }

    public static List<String> streamUrls(StationGroup group) {
        final List<String> urls = new ArrayList<>();
        for (Station station : group.getStations()) {
            for (Stream stream : station.getStreams()) {
                urls.add(stream.getUrl());
            }
        }
        return urls;
    }
}
