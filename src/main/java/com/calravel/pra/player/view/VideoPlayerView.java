package com.calravel.pra.player.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.pra.player.Player;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The video screen of the app's player: the panel that the player draws its video into, or, before
 * playing, a cover with a play icon; a share icon and a cast button over them.
 */
public class VideoPlayerView extends FrameLayout {
    private final ViewGroup videoPanel;
    private final View coverPanel;
    private final ImageView coverImage;
    private final View playIcon;
    private final View shareIcon;
    private final View castButton;
    private Player player;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_video_player, this);
        videoPanel = findViewById(R.id.videoPanel);
        coverPanel = findViewById(R.id.coverPanel);
        coverImage = findViewById(R.id.coverImage);
        playIcon = findViewById(R.id.playIcon);
        shareIcon = findViewById(R.id.shareIcon);
        castButton = findViewById(R.id.castButton);
        castButton.setOnClickListener(v -> getContext().startActivity(new Intent(Settings.ACTION_CAST_SETTINGS)));
        setDisplayCast(false);
        setShareIconAction(null);
    }

    public void setDisplayCast(boolean display) {
        Ui.setDisplaying(castButton, display);
    }

    public void setCoverImage(String url) {
        ImageLoader.getInstance().displayImage(url, coverImage);
    }

    public void hideCoverPanel() {
        Ui.setDisplaying(coverPanel, false);
        Ui.setDisplaying(videoPanel, true);
    }

    public void hideVideoPanel() {
        Ui.setDisplaying(videoPanel, false);
        Ui.setDisplaying(coverPanel, true);
    }

    /** A tap on the play icon shows the video panel, then runs the action. */
    public void setOnPlayIconClickListener(Runnable action) {
        playIcon.setOnClickListener(v -> {
            hideCoverPanel();
            action.run();
        });
    }

    /** The share icon shows only with an action. */
    public void setShareIconAction(Runnable action) {
        Ui.setDisplaying(shareIcon, action != null);
        shareIcon.setOnClickListener(action == null ? null : v -> action.run());
    }

    /** The player draws its video into this view until unregisterPlayer. */
    public void registerPlayer(Player player) {
        this.player = player;
        player.setVisualOutContainer(videoPanel);
    }

    public void unregisterPlayer() {
        if (player != null) player.setVisualOutContainer(null);
        player = null;
    }
}
