package com.calravel.pma.feature.nowplaying.data;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.rbm.api.RbmWebApi;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The songs that each station played last, newest first, from the station server. Reads answer at
 * once, on any thread, with the playlist kept in memory; when that is missing or older than a
 * minute, it is loaded anew in the background for the reads that follow.
 */
public final class PlaylistDatasource {
    private static final long LIFETIME = TimeUnit.MINUTES.toMillis(1);
    private static final Map<Integer, List<SongInfo>> playlists = new ConcurrentHashMap<>();
    private static final Map<Integer, Long> loadTimes = new ConcurrentHashMap<>();
    private static RbmWebApi api;

    private PlaylistDatasource() {
    }

    /** Empty until the station's playlist has been loaded, or when the station plays no songs. */
    public static List<SongInfo> getPlaylist(int stationId) {
        final Long loaded = loadTimes.get(stationId);
        if (loaded == null || System.currentTimeMillis() - loaded > LIFETIME) {
            loadTimes.put(stationId, System.currentTimeMillis());
            Single.fromCallable(() -> load(stationId))
                    .subscribeOn(Schedulers.io())
                    .subscribe(songs -> { }, e -> loadTimes.remove(stationId));
        }
        final List<SongInfo> playlist = playlists.get(stationId);
        return playlist != null ? playlist : Collections.emptyList();
    }

    /** Loads the station's playlist now and keeps it for the reads that follow. Blocking. */
    public static List<SongInfo> load(int stationId) throws IOException {
        final List<SongInfo> songs = api().getPlaylist(stationId);
        playlists.put(stationId, songs);
        loadTimes.put(stationId, System.currentTimeMillis());
        return songs;
    }

    /** The song on the air now; null when none is known. */
    public static SongInfo getMostRecentSong(int stationId) {
        final List<SongInfo> playlist = getPlaylist(stationId);
        return playlist.isEmpty() ? null : playlist.get(0);
    }

    private static synchronized RbmWebApi api() {
        if (api == null) {
            api = new RbmWebApi(Ctx.res().getString(R.string.rbm_base_url), () -> null);
        }
        return api;
    }
}
