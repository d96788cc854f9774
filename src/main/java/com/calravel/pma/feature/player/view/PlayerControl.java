/*
 * Inflates the player controls into this LinearLayout and binds them to the two view models. Every
 * observer uses the activity as its lifecycle owner, so updates stop when the activity is
 * destroyed, not when this view is detached. Player progress is ignored while the user drags the
 * seek bar. On release, the bar's value becomes the seek target. The seek bar is displayed in
 * on-demand mode or when forced.
 */
package com.calravel.pma.feature.player.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel;
import com.calravel.rbm.data.Segment;

/**
 * The player's controls on a screen: play/pause, what plays, and on demand a seek bar. Its view
 * models are the activity's, so every control in one activity shows the same.
 */
public class PlayerControl extends LinearLayout {
    private final PlayerControlViewModel viewModel;
    private final SeekBar seekBar;
    private boolean forceOnDemand;
    /**
     * True from the start of a touch drag on the seek bar until it ends.
     */
    private boolean tracking;

    public PlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_player_control, this);
        final ImageButton playPause = findViewById(R.id.playerPlayPause);
        final TextView title = findViewById(R.id.playerTitle);
        seekBar = findViewById(R.id.playerSeekBar);

        final FragmentActivity activity = Ctx.fragmentActivity(context);
        final ViewModelProvider provider = new ViewModelProvider(activity);
        viewModel = provider.get(PlayerControlViewModel.class);
        final SeekBarViewModel seekBarViewModel = provider.get(SeekBarViewModel.class);

        playPause.setOnClickListener(v -> viewModel.onPlayPause());
        viewModel.getPlaying().observe(activity, playing -> {
            playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            playPause.setContentDescription(getResources().getString(playing ? R.string.player_pause : R.string.player_play));
        });
        viewModel.getTitle().observe(activity, title::setText);
        // This observer runs only when onDemand changes, so forceOnDemandVisibility() has to apply
        // the forced flag itself.
        viewModel.getOnDemand().observe(activity, onDemand -> Ui.setDisplaying(seekBar, onDemand || forceOnDemand));
        // A null colour clears the tint, so the icon keeps its own colours.
        viewModel.getTintColor().observe(activity, color -> playPause.setImageTintList(color == null ? null : ColorStateList.valueOf(color)));

        seekBarViewModel.getProgress().observe(activity, progress -> {
            // Skipped during a drag, so player updates do not pull the thumb back under the user's
            // finger.
            if (tracking) return;
            // The max is the duration in ms, so the bar's progress is also in ms and can go
            // straight to seekTo.
            seekBar.setMax(progress.duration);
            seekBar.setProgress(progress.position);
            seekBar.setSecondaryProgress(progress.buffered);
        });
        seekBarViewModel.getTintColor().observe(activity, color -> seekBar.setProgressTintList(color == null ? null : ColorStateList.valueOf(color)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                // Seeks only once, on release, not on every step of the drag.
                seekBarViewModel.seekTo(bar.getProgress());
            }
        });
    }

    /** Shows the on-demand parts (the seek bar) even while the player is live. */
    public void forceOnDemandVisibility(boolean force) {
        forceOnDemand = force;
        // Reads the current value instead of waiting for a change. Boolean.TRUE.equals treats a
        // missing value as false.
        Ui.setDisplaying(seekBar, force || Boolean.TRUE.equals(viewModel.getOnDemand().getValue()));
    }

    /** A segment to show, which the play button then plays. */
    public void setTempAudioSegment(Segment segment) {
        viewModel.setTempAudioSegment(segment);
    }

    public void goPause() {
        viewModel.pause();
    }
}
