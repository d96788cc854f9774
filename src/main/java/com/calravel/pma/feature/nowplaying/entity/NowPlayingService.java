package com.calravel.pma.feature.nowplaying.entity;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Optional;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.impl.Converters;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the live stream of a station airs now: the program of the station's schedule and the song
 * of its playlist (the one PlaylistDatasource keeps, which the share captions read too), both from
 * the station server. The station selected for live is loaded once, the station whose live stream
 * plays is polled until it stops; the values come as live data.
 */
public class NowPlayingService {
    private static final String TAG = "NowPlayingService";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = Converters.gson();
    private static final Type SLOTS = new TypeToken<List<Slot>>() {}.getType();

    /** The title of the current live program; null when the schedule has none now. */
    public final MutableLiveData<String> programName = new MutableLiveData<>();
    /** The song the live station played last; null when its playlist is empty. */
    public final MutableLiveData<SongInfo> song = new MutableLiveData<>();
    public volatile Program currentLiveProgram;

    private final App app;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> polling;
    private int requestId;
    private Station station;
    /** The song of {@code station}; null until loaded. */
    private SongInfo playingSong;

    public NowPlayingService(App app) {
        this.app = app;
    }

    /** Follows the player's live station. */
    public void onAudioServiceCreated(Player player) {
        player.addCallback(new Player.Callback() {
            @Override
            public void onSwitchToLive(Station station) {
                if (station != null) {
                    switchTo(station);
                    executor.execute(() -> load(station));
                }
            }
        });
    }

    /** The song of the live station; empty until that station's playlist has loaded. */
    public synchronized Optional<SongInfo> getPlayingSong() {
        return Optional.ofNullable(playingSong);
    }

    /**
     * Polls the station, unless the request {@code reqId} already polls it; returns the id of the
     * request that polls it now.
     */
    public synchronized int checkAndSwitch(Station station, int reqId) {
        if (reqId == requestId && polling != null && station.equals(this.station)) return reqId;
        stop(requestId);
        switchTo(station);
        polling = executor.scheduleWithFixedDelay(() -> load(station), 0,
                app.getResources().getInteger(R.integer.now_playing_refresh_seconds), TimeUnit.SECONDS);
        return ++requestId;
    }

    /** Ends the polling of the request, if it is the current one. */
    public synchronized void stop(int reqId) {
        if (reqId == requestId && polling != null) {
            polling.cancel(false);
            polling = null;
        }
    }

    private synchronized void switchTo(Station station) {
        if (!station.equals(this.station)) playingSong = null;
        this.station = station;
    }

    /** Values of a station that is no longer the live one are dropped. */
    private void load(Station station) {
        try {
            final Program program = loadCurrentProgram(station);
            final List<SongInfo> songs = PlaylistDatasource.load(station.getId());
            synchronized (this) {
                if (!station.equals(this.station)) return;
                currentLiveProgram = program;
                playingSong = songs.isEmpty() ? null : songs.get(0);
            }
            programName.postValue(program != null ? program.getTitle() : null);
            song.postValue(songs.isEmpty() ? null : songs.get(0));
        } catch (IOException e) {
            Log.w(TAG, "Now playing of " + station.getName() + " not loaded", e);
        }
    }

    /** The program that the station's schedule airs now; null when none. Blocking. */
    public static Program loadCurrentProgram(Station station) throws IOException {
        final long now = System.currentTimeMillis();
        final List<Slot> slots = get("stations/" + station.getId() + "/schedule", SLOTS);
        for (Slot slot : slots) {
            if (slot.start <= now && now < slot.end) return slot.program;
        }
        return null;
    }

    private static <T> T get(String path, Type type) throws IOException {
        final String url = Ctx.res().getString(R.string.rbm_base_url) + path;
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            return GSON.fromJson(response.body().charStream(), type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    /** A program's air time in the schedule, in epoch ms. */
    private static class Slot {
        long start;
        long end;
        Program program;
    }
}
