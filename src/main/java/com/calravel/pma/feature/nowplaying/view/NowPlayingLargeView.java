/*
 * Shows the program and song that NowPlayingService posts for the live station, and keeps them
 * current only while the view is attached to a window. Observers are registered in
 * onAttachedToWindow and removed in onDetachedFromWindow, so the two calls must stay paired. The
 * program text takes the now-playing colour that ConfigurationRepo holds for the player's station.
 * The song part shows the track, then the artist or the composer, and a thumbnail when the song
 * has an image URL.
 */
package com.calravel.pma.feature.nowplaying.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.rbm.data.Station;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

/**
 * The program and the song that the live station airs now, in the station's colour, while the view
 * is attached.
 */
public class NowPlayingLargeView extends LinearLayout {
    private final TextView program;
    private final TextView song;
    private final TextView artist;
    private final ImageView thumbnail;
    /**
     * These are kept as fields so that removeObserver gets the same instances that observeForever
     * registered; a new method reference made at detach would not match, and the old observer
     * would stay registered.
     */
    private final Observer<String> programObserver = this::showProgram;
    private final Observer<SongInfo> songObserver = this::showSong;

    /**
     * Through this entry point the view, which is not injected itself, gets ConfigurationRepo from
     * the singleton component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface Injection {
        ConfigurationRepo getConfigurationRepo();
    }

    public NowPlayingLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_now_playing_large, this);
        program = findViewById(R.id.nowPlayingProgram);
        song = findViewById(R.id.nowPlayingSong);
        artist = findViewById(R.id.nowPlayingArtist);
        thumbnail = findViewById(R.id.nowPlayingThumbnail);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final NowPlayingService nowPlaying = App.ctx().nowPlaying();
        // observeForever is not tied to any lifecycle, and LiveData hands the last posted value to
        // a new observer right away, so the view shows the current values as soon as it is
        // attached.
        nowPlaying.programName.observeForever(programObserver);
        nowPlaying.song.observeForever(songObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        final NowPlayingService nowPlaying = App.ctx().nowPlaying();
        // Removal is needed because observeForever keeps the observer, and with it this view,
        // referenced until it is removed.
        nowPlaying.programName.removeObserver(programObserver);
        nowPlaying.song.removeObserver(songObserver);
        super.onDetachedFromWindow();
    }

    private void showProgram(String name) {
        final Station station = App.getAudioService().getStation();
        // With no station selected yet, the text keeps the colour it already has.
        if (station != null) {
            program.setTextColor(EntryPointAccessors.fromApplication(getContext(), Injection.class)
                    .getConfigurationRepo().getConfigurationForStation(station.getId()).getNowPlayingColor());
        }
        Ui.setTextOrGone(program, name);
    }

    private void showSong(SongInfo info) {
        Ui.setTextOrGone(song, info != null ? info.trackName : null);
        // The composer stands in when the artist name is empty, as for a piece whose playlist
        // entry names only its composer.
        Ui.setTextOrGone(artist, info == null ? null
                : LangUtils.isNotEmpty(info.artistName) ? info.artistName : info.composerName);
        // ImageLoader is asked to load an image only when there is a non-empty URL.
        final boolean hasThumbnail = info != null && LangUtils.isNotEmpty(info.thumbnailUrl);
        Ui.setDisplaying(thumbnail, hasThumbnail);
        if (hasThumbnail) ImageLoader.getInstance().displayImage(info.thumbnailUrl, thumbnail);
    }
}
