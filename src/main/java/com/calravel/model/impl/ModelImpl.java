/*
 * Serves the station data, feeds and listener choices behind the Model interface. The station
 * group comes from StationService. If the service has none, loadStationGroup loads it and writes
 * it as JSON to the cache, or publishes the cached copy when the load fails. Station lists, the
 * live selection, the primary station and the authenticated-content check all build on
 * getStationGroup. Segments of loaded feeds go into a weak map keyed by their short infos, which
 * getSegment reads. Favorites and migration notices live in their own preference files through the
 * two inner classes.
 */
package com.calravel.model.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.calravel.commons.lang.LangUtils;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.ChildSecurity;
import com.calravel.model.FavoriteItem;
import com.calravel.model.FavoriteManger;
import com.calravel.model.Model;
import com.calravel.model.StationUtils;
import com.calravel.model.entity.StationGroup;
import com.calravel.R;
import com.calravel.news.NewsFeedHandler;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pma.feature.main.gateway.SegmentFeedProvider;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.Registration;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pma.feature.triton.data.TritonImpl;
import com.calravel.pma.feature.triton.entity.Triton;
import com.calravel.pra.app.cache.CacheRecord;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.migration.Migration;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.impl.Converters;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's data: the station group from the station server (the last one loaded is kept in the
 * cache, for a start without the server), the segment feeds, and what the listener has chosen.
 * Loads are blocking.
 */
public class ModelImpl implements Model {
    /**
     * Key of the cache record that holds the last loaded group as JSON.
     */
    private static final String STATION_GROUP = "stationGroup";

    private final Context ctx;
    private final StationService stationService;
    private final RbmWebApi rbmWebApi;
    private final RbmApi rbmApi;
    private final RegistrationModelImpl registrationModel;
    private final CacheRecordDao cache;
    private final PbsPassportManager pbsPassportManager;
    /**
     * One lock state for the model; its unlocked flag lasts as long as this object does.
     */
    private final ChildSecurity childSecurity = new ChildSecurity();
    /** Live-stream ads, when R.string.triton_base_url names the ad service. */
    private final Triton triton;
    /**
     * The same Gson writes and reads both the cached group and the favorites.
     */
    private final Gson gson = Converters.gson();
    /** The segments of the feeds loaded, while their short infos are in use. */
    private final Map<Segment.ShortInfo, Segment> segments = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * A plain field, so it is lost with the process; null means the primary station.
     */
    private Station liveSelectedStation;

    public ModelImpl(Context ctx, StationService stationService, RbmWebApi rbmWebApi, RbmApi rbmApi,
                     RegistrationModelImpl registrationModel, CacheRecordDao cache,
                     PbsPassportManager pbsPassportManager) {
        this.ctx = ctx;
        this.stationService = stationService;
        this.rbmWebApi = rbmWebApi;
        this.rbmApi = rbmApi;
        this.registrationModel = registrationModel;
        this.cache = cache;
        this.pbsPassportManager = pbsPassportManager;
        final String tritonBaseUrl = ctx.getString(R.string.triton_base_url);
        // An empty base URL means no ad service, and getTriton then returns an empty Optional.
        triton = LangUtils.isEmpty(tritonBaseUrl) ? null : new TritonImpl(tritonBaseUrl);
    }

    @Override
    public RbmApi getRbmApi() {
        return rbmApi;
    }

    @Override
    public Station getStation(int position) {
        // The position counts in the filtered list of getStations, not in the group, so hidden
        // stations shift positions; a position out of range throws.
        return getStations().get(position);
    }

    /** The group's stations but those that the listener has taken off the list. */
    @Override
    public List<Station> getStations() {
        // Ids are compared as strings; for example, station 12 is hidden when the set holds "12".
        final Set<String> hidden = SettingsProvider.getInstance().getHiddenStationIds();
        final List<Station> stations = new ArrayList<>();
        for (Station station : getStationGroup().getStations()) {
            if (!hidden.contains(String.valueOf(station.getId()))) {
                stations.add(station);
            }
        }
        return stations;
    }

    /** Loads the station group on first use. */
    @Override
    public StationGroup getStationGroup() {
        final StationGroup group = stationService.getStationGroup();
        // While the service holds no group, this call goes to loadStationGroup, which blocks on
        // the server.
        return group != null ? group : loadStationGroup();
    }

    /**
     * Without the server, the group cached by the last load stands in. A group whose streams differ
     * from the cached one's sets StationUtils.isStreamsChanged.
     */
    private synchronized StationGroup loadStationGroup() {
        // Read before the load, so the old group can be compared with the new one and can still
        // serve if the load fails.
        final CacheRecord cached = cache.get(STATION_GROUP);
        try {
            final StationGroup group = stationService.load();
            // Compares the stream URLs of all stations, in order. For example, an added or
            // reordered stream sets the flag, while a title change does not. The flag is only ever
            // set here, never cleared.
            if (cached != null && !StationUtils.streamUrls(group).equals(
                    StationUtils.streamUrls(gson.fromJson(cached.value, StationGroup.class)))) {
                StationUtils.isStreamsChanged = true;
            }
            // The cache record is replaced on every successful load and stamped with the time of
            // the write.
            cache.put(new CacheRecord(STATION_GROUP, gson.toJson(group), System.currentTimeMillis()));
            return group;
        } catch (IOException e) {
            // With neither the server nor a cached group there is nothing to return, so the
            // IOException is rethrown unchecked.
            if (cached == null) throw new UncheckedIOException(e);
            // The cached group is handed to stationService.publish, and publish's result is
            // returned.
            return stationService.publish(gson.fromJson(cached.value, StationGroup.class));
        }
    }

    @Override
    public Station getPrimaryStation() throws LangUtils.ApplicationErrorException {
        // The primary station is the one whose id equals the group id; a missing group id looks up
        // station 0.
        final Station station = getStationGroup().getById(StationService.getStationGroupId().orElse(0));
        // Thrown rather than returning null, so getLiveSelectedStation never gets null from here.
        if (station == null) throw LangUtils.error("The station group has no primary station");
        return station;
    }

    /** The station's layouts, by sort order. */
    @Override
    public List<StationLayout> getLiveStationLayouts(Station item) {
        // Copied before sorting, so the station's own list keeps its order.
        final List<StationLayout> layouts = new ArrayList<>(item.getStationLayouts());
        layouts.sort((a, b) -> Integer.compare(a.getSortOrder(), b.getSortOrder()));
        return layouts;
    }

    /** The primary station until the listener selects another. */
    @Override
    public Station getLiveSelectedStation() {
        return liveSelectedStation != null ? liveSelectedStation : getPrimaryStation();
    }

    @Override
    public void setLiveSelectedStation(Station station) {
        liveSelectedStation = station;
    }

    @Override
    public int getLiveSelectedStationIndex() {
        // Gives -1 when the selected station is hidden, since hidden stations are not in
        // getStations.
        return getStations().indexOf(getLiveSelectedStation());
    }

    @Override
    public Segment getSegment(Segment.ShortInfo segment) {
        return segments.get(segment);
    }

    @Override
    public boolean isUserAuthorized() {
        // Either a station account with an e-mail or pbsPassportManager's sign-in counts as
        // authorized.
        return isRbmUserAuthorized() || pbsPassportManager.isUserAuthorized();
    }

    /** The listener has logged in or registered with an e-mail, not only as this installation. */
    @Override
    public boolean isRbmUserAuthorized() {
        // Credentials whose username is not a valid e-mail are filtered out, so they count as not
        // logged in.
        return registrationModel.getCreds().filter(c -> registrationModel.isValidEmail(c.username)).isPresent();
    }

    /** Empty for a layout without a feed. */
    @Override
    public SegmentFeed loadSegments(Station station, StationLayout layout) {
        // An empty feed URL gives emptyFeed without making a request.
        return LangUtils.isEmpty(layout.getFeedUrl()) ? SegmentFeedProvider.emptyFeed() : loadSegments(layout.getFeedUrl());
    }

    @Override
    public SegmentFeed loadSegments(String url) {
        try {
            final NewsFeedHandler feed = rbmWebApi.getFeed(url);
            // Adds the feed's segments, so getSegment can find them by the short infos passed on
            // below.
            segments.putAll(feed.getSegments());
            return SegmentFeedProvider.create(feed, feed.getShortInfos());
        } catch (IOException e) {
            // Rethrown unchecked, so callers see an UncheckedIOException with the network error as
            // its cause.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public FavoriteManger getFavoriteManger(Station station) {
        // A new object on each call; all of its state is in the preferences, so instances for one
        // station agree.
        return new Favorites(station.getId());
    }

    @Override
    public ChildSecurity getChildSecurity() {
        return childSecurity;
    }

    @Override
    public Registration.Model registration() {
        return registrationModel;
    }

    @Override
    public Migration.Model migration() {
        // A new object on each call; its state lives in the "migration" preferences.
        return new AppMigration();
    }

    @Override
    public boolean hasAuthenticatedContent() {
        for (Station station : getStations()) {
            for (StationLayout layout : station.getStationLayouts()) {
                // Returns true as soon as any visible station has a layout in displayAuthenticated
                // mode; hidden stations are skipped.
                if (layout.getAuthenticateMode() == StationLayout.AuthenticateMode.displayAuthenticated) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Optional<Triton> getTriton() {
        return Optional.ofNullable(triton);
    }

    /** The layout's underwriting, else the station's; null when neither has one. */
    @Override
    public Underwriting getUnderwriting(Station station, StationLayout layout) {
        // For example, a null layout, or a layout without underwriting, falls back to the
        // station's.
        return layout != null && layout.getUnderwriting() != null ? layout.getUnderwriting() : station.getUnderwriting();
    }

    @Override
    public RbmWebApi rbmWebApi() {
        return rbmWebApi;
    }

    /** A station's favorites, in the "favorites" preferences. */
    private class Favorites implements FavoriteManger {
        /**
         * All stations share this file, and the key prefix keeps their entries apart.
         */
        private final SharedPreferences prefs = ctx.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        private final String key;

        Favorites(int stationId) {
            // For example, station 12 gives the keys "station.12.enabled", "station.12.items" and
            // "station.12.position".
            key = "station." + stationId + ".";
        }

        @Override
        public boolean isEnabled() {
            return prefs.getBoolean(key + "enabled", false);
        }

        @Override
        public void setEnabled(boolean value) {
            prefs.edit().putBoolean(key + "enabled", value).apply();
        }

        @Override
        public List<FavoriteItem> getFavorites() {
            final List<FavoriteItem> items = gson.fromJson(prefs.getString(key + "items", null),
                    new TypeToken<List<FavoriteItem>>() {}.getType());
            // With nothing stored, Gson gives null, which is replaced by an empty list.
            return items != null ? items : new ArrayList<>();
        }

        @Override
        public void store(List<FavoriteItem> items) {
            // The whole list is written each time, replacing the previous one.
            prefs.edit().putString(key + "items", gson.toJson(items)).apply();
        }

        @Override
        public void setLayoutPosition(int position) {
            prefs.edit().putInt(key + "position", position).apply();
        }

        @Override
        public int getLayoutPosition() {
            // 0 until a position has been stored.
            return prefs.getInt(key + "position", 0);
        }
    }

    /** The packages of the apps that the listener has been told of, in the "migration" preferences. */
    private class AppMigration implements Migration.Model {
        private final SharedPreferences prefs = ctx.getSharedPreferences("migration", Context.MODE_PRIVATE);

        @Override
        public Migration.Notice getPendingNotice() {
            // Goes through getPrimaryStation, so this throws when the group has no primary
            // station.
            final Migration.Notice notice = getPrimaryStation().getAppMigration();
            // The notice's package name is the flag key. A notice gives null once setNoticeShown
            // has stored true for its package.
            return notice != null && !prefs.getBoolean(notice.packageName, false) ? notice : null;
        }

        @Override
        public void setNoticeShown(Migration.Notice notice) {
            prefs.edit().putBoolean(notice.packageName, true).apply();
        }
    }
}
