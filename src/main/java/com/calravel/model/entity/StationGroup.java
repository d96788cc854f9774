package com.calravel.model.entity;

import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * A station and its sister stations, as the station server groups them; the group has the id of
 * its primary station.
 */
public class StationGroup {
    private List<Station> stations = new ArrayList<>();

    public List<Station> getStations() {
        return stations;
    }

    /** Null when no station of the group has this id. */
    public Station getById(int id) {
        for (Station station : stations) {
            if (station.getId() == id) {
                return station;
            }
        }
        return null;
    }
}
