/*
 * Mirrors the player's timeline into LiveData for a seek bar and takes its tint from the channel
 * selection. The timeline listener and the selection subscription start in the constructor and
 * both end in onCleared. seekTo passes a position in milliseconds straight to the player.
 */
package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pra.player.Player;

import javax.inject.Inject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/** The player's position, duration and buffered position for a seek bar, tinted by the selected channel. */
public class SeekBarViewModel extends ViewModel {
    /** In ms; buffered is how far it is loaded. */
    public static class Progress {
        public final int position;
        public final int duration;
        public final int buffered;

        /**
         * bufferedAhead is measured from the current position, so it is added to give an absolute
         * mark. For example, position 30000 with 5000 buffered ahead gives buffered 35000.
         */
        Progress(long position, long duration, long bufferedAhead) {
            // Narrowed from long to int, because the SeekBar API takes int values.
            this.position = (int) position;
            this.duration = (int) duration;
            this.buffered = (int) (position + bufferedAhead);
        }
    }

    private final Player player = App.getAudioService();
    private final MutableLiveData<Progress> progress = new MutableLiveData<>();
    private final MutableLiveData<Integer> tintColor = new MutableLiveData<>();
    private final Disposable listeningToChannelSelections;
    /**
     * Ignores the changed flags and publishes a new Progress on every callback.
     */
    private final Player.OnTimelineChangeListener timelineListener =
            (position, positionChanged, duration, durationChanged, availablePos, availablePosChanged) ->
                    progress.setValue(new Progress(position, duration, availablePos));

    @Inject
    SeekBarViewModel(SelectedChannelIdRepo selectedChannelIdRepo, ConfigurationRepo configurationRepo) {
        player.registerOnTimelineChangeListener(timelineListener);
        // Moved to the main thread so that setValue is legal. An unknown colour leaves the tint
        // null.
        listeningToChannelSelections = selectedChannelIdRepo.getUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> tintColor.setValue(configurationRepo.getConfigurationForStation(id).getNowPlayingColor()));
    }

    public LiveData<Progress> getProgress() {
        return progress;
    }

    /** Null for the seek bar's own colours. */
    public LiveData<Integer> getTintColor() {
        return tintColor;
    }

    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    protected void onCleared() {
        // Releases the player's reference to this view model, since the player outlives it.
        player.unregisterOnTimelineChangeListener(timelineListener);
        listeningToChannelSelections.dispose();
    }
}
