/*
 * Keeps the player control's state as LiveData fed by the app-wide audio-service player. A player
 * callback updates the playing, on-demand and title values. A subscription to channel selections
 * moves the player to the chosen live station and sets the tint. The constructor registers the
 * callback and then pushes the current player state through it, so observers start with the right
 * values. onCleared undoes both the callback and the subscription.
 */
package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import javax.inject.Inject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * What the player control shows and does. The selected channel is the station that the player
 * plays live, and its configuration tints the control.
 */
public class PlayerControlViewModel extends ViewModel {
    private final Player player = App.getAudioService();
    private final MutableLiveData<Boolean> playing = new MutableLiveData<>(false);
    /**
     * Seeded from the player directly. The playing value, by contrast, starts false and is
     * corrected in the constructor.
     */
    private final MutableLiveData<Boolean> onDemand = new MutableLiveData<>(player.isOnDemandMode());
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<Integer> tintColor = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** A segment shown but not yet played: the play button plays it. */
    private Segment tempAudioSegment;

    private final Player.Callback callback = new Player.Callback() {
        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
            // Counts as playing only when playWhenReady is true and the state is neither IDLE nor
            // ENDED. Any other state with playWhenReady counts, so a stream still loading already
            // shows the pause icon.
            playing.setValue(state != SbtPlayer.PlaybackState.IDLE && state != SbtPlayer.PlaybackState.ENDED && playWhenReady);
        }

        @Override
        public void onSwitchToLive(Station station) {
            onDemand.setValue(false);
            // A null station clears the title instead of failing.
            title.setValue(station == null ? null : station.getName());
        }

        @Override
        public void onSwitchToOnDemand(Segment segment) {
            onDemand.setValue(true);
            title.setValue(segment.getTitle());
        }
    };

    @Inject
    public PlayerControlViewModel(SelectedChannelIdRepo selectedChannelIdRepo, ConfigurationRepo configurationRepo) {
        player.addCallback(callback);
        // Replays the present state once, so the button does not wait for the player's next change
        // to show it.
        callback.onPlayerStateChanged(player.getPlaybackState(), player.isPlayWhenReady());
        // On-demand mode with a segment shows the segment's title. Otherwise the live station's
        // name is shown, and with no station the title is null.
        title.setValue(player.isOnDemandMode() && player.getSegment() != null ? player.getSegment().getTitle()
                : player.getStation() != null ? player.getStation().getName() : null);
        // Moved to the main thread because LiveData.setValue must run there.
        disposables.add(selectedChannelIdRepo.getUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    final Station station = App.ctx().model().getStationGroup().getById(id);
                    // An id with no station leaves the player where it is, but the tint still
                    // follows the selected id.
                    if (station != null) player.setLiveData(station, false);
                    tintColor.setValue(configurationRepo.getConfigurationForStation(id).getNowPlayingColor());
                }));
    }

    public LiveData<Boolean> getPlaying() {
        return playing;
    }

    public LiveData<Boolean> getOnDemand() {
        return onDemand;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    /** Null for the control's own colours. */
    public LiveData<Integer> getTintColor() {
        return tintColor;
    }

    public void setTempAudioSegment(Segment segment) {
        tempAudioSegment = segment;
        // The segment must not be null, because its title is read straight away.
        title.setValue(segment.getTitle());
    }

    /**
     * The order matters. Pause while running, else play a pending segment, else resume, else start
     * live. A pending segment wins over resume: with live paused and a segment set, the press
     * plays the segment.
     */
    public void onPlayPause() {
        if (player.isPlayWhenReady() && player.isStarted()) {
            player.pause();
        } else if (tempAudioSegment != null) {
            player.playOnDemand(tempAudioSegment, null, true);
            // Cleared after one use, so the next press pauses or resumes instead of restarting the
            // segment.
            tempAudioSegment = null;
        } else if (player.isPaused()) {
            player.resume();
        } else {
            player.play();
        }
    }

    public void pause() {
        if (player.isPlaying()) player.pause();
    }

    @Override
    protected void onCleared() {
        // The player outlives this view model, so the callback must be removed or the player would
        // keep calling into it.
        player.removeCallback(callback);
        disposables.dispose();
    }
}
