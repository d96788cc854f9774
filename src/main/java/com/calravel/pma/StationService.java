package com.calravel.pma;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.entity.StationGroup;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;

import java.io.IOException;
import java.util.OptionalInt;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * Loads the app's station group and hands each one loaded to the listeners of
 * stationGroupUpdates; a new listener gets the current one at once.
 */
public class StationService {
    private final RbmWebApi rbmWebApi;
    private final SettingsProvider settings;
    private final BehaviorSubject<StationGroup> stationGroups = BehaviorSubject.create();

    public final Observable<StationGroup> stationGroupUpdates = stationGroups.hide();

    public StationService(RbmWebApi rbmWebApi, SettingsProvider settings) {
        this.rbmWebApi = rbmWebApi;
        this.settings = settings;
    }

    /** The group of the app's station (its primary station); empty before the settings exist. */
    public static OptionalInt getStationGroupId() {
        final SettingsProvider settings = SettingsProvider.getInstance();
        return settings == null ? OptionalInt.empty() : OptionalInt.of(settings.getStationId());
    }

    /** A station can be played live when it has a stream with a URL. */
    public static boolean isStationPlayable(Station station) {
        for (Stream stream : station.getStreams()) {
            if (stream.getUrl() != null && !stream.getUrl().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The station group last loaded; null before the first. */
    public StationGroup getStationGroup() {
        return stationGroups.getValue();
    }

    public StationGroup load() throws IOException {
        return publish(rbmWebApi.getStationGroup(settings.getStationId()));
    }

    public StationGroup publish(StationGroup group) {
        stationGroups.onNext(group);
        return group;
    }
}
