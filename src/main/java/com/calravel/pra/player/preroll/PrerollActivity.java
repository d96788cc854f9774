/*
 * Shows the underwriting passed in the intent: its video preroll, played by the audio service in a
 * VideoPlayerView, or its full visual in a WebView. When the underwriting has an audio or video
 * preroll, the screen closes on the player's first transition to a non-ad item. Otherwise a
 * main-thread handler closes it after the underwriting's duration or a resource default. The close
 * button finishes it at any time, and onDestroy detaches the player callback and drops the pending
 * close.
 */
package com.calravel.pra.player.preroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.view.VideoPlayerView;
import com.calravel.rbm.data.Underwriting;
import com.calravel.utils.TimeUtils;

/**
 * A sponsor message over the app: its video preroll, which the player plays in this screen, or its
 * full visual. It closes when the player goes on to the live stream, or, for a visual alone, when
 * its seconds are over; the listener may close it before.
 */
public class PrerollActivity extends BaseActivity {
    private static final String EXTRA_UNDERWRITING = App.keys.extra("UNDERWRITING");

    /**
     * Main looper, so the delayed finish runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player.Callback playerCallback = new Player.Callback() {
        @Override
        public void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {
            // An identity check: only items holding the very AD_INFO instance count as ads. Any
            // other item closes the screen.
            if (mediaItem.getSbtMediaInfo() != Player.AD_INFO) finish();
        }
    };
    private VideoPlayerView video;

    static void start(Context ctx, Underwriting underwriting) {
        ctx.startActivity(new Intent(ctx, PrerollActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_UNDERWRITING, underwriting));
    }

    /** The visual that suits the underwriting: its video preroll, else its full visual. */
    public static Visual selectProperVisual(Underwriting underwriting) {
        // A video preroll wins over the full visual. When the full-visual URL is empty, onCreate
        // shows neither the page nor the video.
        return underwriting.hasVideoPreroll()
                ? new Visual(underwriting.getVideoPrerollUrl(), true)
                : new Visual(underwriting.getFullVisualUrl(), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preroll);
        // The extra must be present; a null underwriting throws in selectProperVisual.
        final Underwriting underwriting = (Underwriting) getIntent().getSerializableExtra(EXTRA_UNDERWRITING);
        final Visual visual = selectProperVisual(underwriting);
        findViewById(R.id.prerollClose).setOnClickListener(v -> finish());

        final WebView page = findViewById(R.id.prerollVisual);
        // The page is shown only for a non-video visual with a non-empty URL. The same test guards
        // the load.
        Ui.setDisplaying(page, !visual.video && LangUtils.isNotEmpty(visual.url));
        if (!visual.video && LangUtils.isNotEmpty(visual.url)) page.loadUrl(visual.url);
        video = findViewById(R.id.prerollVideo);
        Ui.setDisplaying(video, visual.video);
        video.hideCoverPanel();

        // With only an audio preroll the video view stays hidden, and the page may show the full
        // visual while the screen waits for the player to leave the ad.
        if (underwriting.hasAudioPreroll() || underwriting.hasVideoPreroll()) {
            App.getAudioService().addCallback(playerCallback);
        } else {
            final Integer seconds = underwriting.getDuration();
            // Example: a duration of 10 gives TimeUtils.seconds(10) as postDelayed's delay. A null
            // duration falls back to the preroll_visual_seconds integer.
            handler.postDelayed(this::finish, TimeUtils.seconds(seconds != null ? seconds
                    : getResources().getInteger(R.integer.preroll_visual_seconds)));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers only when the video is visible. onStop tests the same condition, so
        // registration and unregistration pair up across start and stop.
        if (video.getVisibility() == VideoPlayerView.VISIBLE) video.registerPlayer(App.getAudioService());
    }

    @Override
    protected void onStop() {
        if (video.getVisibility() == VideoPlayerView.VISIBLE) video.unregisterPlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        App.getAudioService().removeCallback(playerCallback);
        // Drops the pending delayed finish, so it cannot fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** A visual of an underwriting: a page or image, or a video. */
    public static class Visual {
        /**
         * The activity reads url and video directly; as a nested class, Visual's private fields
         * are visible to it.
         */
        private final String url;
        private final boolean video;

        Visual(String url, boolean video) {
            this.url = url;
            this.video = video;
        }

        public String getVisualUrl() {
            return url;
        }
    }
}
