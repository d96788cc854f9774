/*
 * Fills a row with the station's recent songs from the web API. load cancels any fetch in flight
 * through onPause, then fetches the playlist for the station in the shared HolderContext on an io
 * thread and maps each song to a title and artist pair. show rebuilds the row's children on the
 * main thread. Both update and onResume call load, so every bind and every resume fetches again.
 */
package com.calravel.adapters.stationlayout.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.adapters.stationlayout.HolderContext;
import com.calravel.adapters.stationlayout.ListItem;
import com.calravel.pma.core.view.Holder;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.StationLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A playlist layout: the songs last played on the station, newest first, read from the station
 * server again each time the screen comes into view.
 */
public class PlaylistHolder extends Holder {
    private final HolderContext holderContext;
    private final LinearLayout songs;
    private Disposable loading;

    public PlaylistHolder(ViewGroup parent, HolderContext holderContext) {
        super(R.layout.item_live_playlist, parent);
        this.holderContext = holderContext;
        // The inflated root itself is the LinearLayout that collects the song rows.
        songs = (LinearLayout) itemView;
    }

    @Override
    public void update(ListItem<StationLayout> item) {
        load();
    }

    private void load() {
        // Disposing the previous fetch first stops two responses from both reaching show, for
        // example when a bind is followed at once by a resume.
        onPause();
        loading = Single.fromCallable(() -> {
            final List<String[]> rows = new ArrayList<>();
            // Runs on the io thread and keeps the order the API returns.
            for (SongInfo song : App.ctx().model().rbmWebApi().getPlaylist(holderContext.station.getId())) {
                rows.add(new String[]{song.trackName, song.artistName});
            }
            return rows;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::show, e -> show(new ArrayList<>()));
    }

    private void show(List<String[]> rows) {
        // Cleared first, so a reload replaces the previous rows instead of appending to them.
        songs.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        if (rows.isEmpty()) {
            // The list always comes from an ArrayList built in load, so it can take the
            // placeholder. Its null second text leaves text2 blank.
            rows.add(new String[]{itemView.getContext().getString(R.string.playlist_empty), null});
        }
        for (String[] row : rows) {
            final ViewGroup view = (ViewGroup) inflater.inflate(android.R.layout.simple_list_item_2, songs, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(row[0]);
            ((TextView) view.findViewById(android.R.id.text2)).setText(row[1]);
            songs.addView(view);
        }
    }

    @Override
    public void onResume() {
        load();
    }

    @Override
    public void onPause() {
        // Null until the first load.
        if (loading != null) {
            loading.dispose();
        }
    }
}
