/*
 * Shows one video full screen and plays it on the app-wide player from App.getAudioService(). The
 * nested Launcher stores every input as an intent extra, and onCreate reads them back through
 * Launcher.from to fill the title, description, share action and cover image, then plays at once
 * or waits for the play icon. onStart attaches the view and an error callback to the player and
 * onStop detaches both, so a playback error finishes the activity only while it is started.
 * Screen-off and a close-application broadcast pause or stop playback, and
 * Launcher.startWithPassportCheck makes the launch depend on an access check.
 */
package com.calravel.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseIntentBuilder;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.databinding.ActivityVideoPlayerBinding;
import com.calravel.messaging.GoogleServices;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.util.Youtube;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.PbsPassportUtils;
import com.calravel.pma.feature.share.ShareDialogHelper;
import com.calravel.pra.metrics.google.OpenOnDemandItemParams;
import com.calravel.pra.metrics.google.OpenSectionItemParams;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.cast.CastHelper;
import com.calravel.pra.player.view.VideoPlayerView;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

@AndroidEntryPoint
public class VideoPlayerActivity extends Hilt_VideoPlayerActivity {

    static final String TAG = VideoPlayerActivity.class.getSimpleName();
    private final static String DEMO_VMAP_URL = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/ad_rule_samples&ciu_szs=300x250&ad_rule=1&impl=s&gdfp_req=1&env=vp&output=vmap&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ar%3Dpremidpost&cmsid=496&vid=short_onecue&correlator=";

    /**
     * Inflated in onCreate after the early returns; onStart, onStop and updateLayoutParams all use
     * it.
     */
    private ActivityVideoPlayerBinding vb;

    /**
     * Assigned directly by VideoPlayerActivity_MembersInjector, which is why the field is not
     * private.
     */
    @Inject PbsPassportManager pbsPassportManager;

    /**
     * The same player object the rest of the app reaches through App.getAudioService(). It is
     * shared, not owned by this activity, so anything attached to it must be detached again.
     */
    final Player player = App.getAudioService();

    /**
     * Registered in onStart and removed in onStop, so only a started activity reacts to player
     * errors.
     */
    private final Player.Callback playerCallback = new Player.Callback() {

        @Override
        public void onError(@NonNull SbtPlayerException error) {
            // Finish activity in case any errors occur, like source loading, decoding errors etc.
            Log.w(TAG, "Error loading video.", error);
            finish();
        }
        
    };

    /**
     * Created with the activity. Screen-off watching starts at the end of onCreate and stops in
     * onDestroy.
     */
    private final ScrOnOffManager scrOnOffManager = new ScrOnOffManager();

    /**
     * Intent builder and reader for this activity. Setters write into extras() and return this for
     * chaining. Getters read the same keys back, either here or after Launcher.from copies an
     * incoming intent.
     */
    public static class Launcher extends BaseIntentBuilder<VideoPlayerActivity.Launcher> {
        private static final String EXTRA_VIDEO_PATH = App.keys.extra("VIDEO_PATH");
        private static final String EXTRA_CHILD_SECURITY = App.keys.extra("CHILD_SECURITY");
        private static final String EXTRA_DESCRIPTION = App.keys.extra("DESCRIPTION");
        private static final String EXTRA_DISPLAY_PASSPORT_ICON = App.keys.extra("DISPLAY_PASSPORT_ICON");
        private static final String EXTRA_VIDEO_TITLE = App.keys.extra("VIDEO_TITLE");
        private static final String EXTRA_VIDEO_COLLECTION = App.keys.extra("VIDEO_COLLECTION");
        private static final String EXTRA_VIDEO_SUBTITLE = App.keys.extra("VIDEO_SUBTITLE");
        private static final String EXTRA_IMAGE_URL = App.keys.extra("IMAGE_URL");
        private static final String EXTRA_PARENT_NAME = App.keys.extra("PARENT_NAME");
        private static final String EXTRA_PARENT_TYPE = App.keys.extra("PARENT_TYPE");
        private static final String EXTRA_SEGMENT = App.keys.extra("SEGMENT");
        private static final String EXTRA_SHARE_URL = App.keys.extra("SHARE_URL");
        private static final String EXTRA_CHAPTERS = App.keys.extra("CHAPTERS");
        private static final String EXTRA_DURATION = App.keys.extra("DURATION");
        private static final String EXTRA_AD_TAG_URL = App.keys.extra("AD_TAG_URL");
        private static final String EXTRA_METADATA = App.keys.extra("METADATA");

        public Launcher() {
            super(VideoPlayerActivity.class);
        }

        /**
         * Resolves access off the main thread, then acts on the main thread. LOGIN_REQUIRED shows
         * the login dialog and ACCESS_DENIED shows the access-failed dialog. Only ACCESS_GRANTED
         * starts the activity, and in that case nothing else is shown.
         */
        public void startWithPassportCheck(Context ctx, boolean displayPassportIcon) {
            Consumer<PbsPassportManager.AccessState> onSuccess = passportState -> {
                switch (passportState) {
                    case LOGIN_REQUIRED:
                        VideoPlayerActivity.showLoginAlertDialog(ctx);
                        break;
                    case ACCESS_DENIED:
                        VideoPlayerActivity.showMVaultAlertDialog(ctx);
                        break;
                    case ACCESS_GRANTED:
                        // Must be written before start(ctx) so the flag is part of the intent that
                        // gets launched.
                        displayPassportIcon(displayPassportIcon);
                        start(ctx);
                        break;
                }
            };

            // On any failure of the check, only a toast is shown and the activity is not started.
            Consumer<Throwable> onError = error -> {
                String message = ctx.getString(R.string.video_player_activity_cannot_verify_access);
                App.toast(message);
            };

            PbsPassportManager passportManager = Dependencies.get().pbsPassportManager();
            // fromCallable runs resolvePassportAccess on the io scheduler. The result is delivered
            // on the main thread because both consumers show UI.
            Single.fromCallable(() -> passportManager.resolvePassportAccess(displayPassportIcon))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onSuccess, onError);
        }

        public VideoPlayerActivity.Launcher videoTitle(String title) {
            extras().putString(EXTRA_VIDEO_TITLE, title);
            return this;
        }

        public VideoPlayerActivity.Launcher videoPath(String videoPath) {
            extras().putString(EXTRA_VIDEO_PATH, videoPath);
            return this;
        }

        public VideoPlayerActivity.Launcher childSecurity(boolean enabled) {
            extras().putBoolean(EXTRA_CHILD_SECURITY, enabled);
            return this;
        }

        public VideoPlayerActivity.Launcher description(CharSequence description) {
            extras().putCharSequence(EXTRA_DESCRIPTION, description);
            return this;
        }

        public VideoPlayerActivity.Launcher displayPassportIcon(boolean value) {
            extras().putBoolean(EXTRA_DISPLAY_PASSPORT_ICON, value);
            return this;
        }

        public VideoPlayerActivity.Launcher imageUrl(String url) {
            extras().putString(EXTRA_IMAGE_URL, url);
            return this;
        }

        public VideoPlayerActivity.Launcher parentName(String name) {
            extras().putString(EXTRA_PARENT_NAME, name);
            return this;
        }

        public VideoPlayerActivity.Launcher parentType(String type) {
            extras().putString(EXTRA_PARENT_TYPE, type);
            return this;
        }

        public VideoPlayerActivity.Launcher videoCollection(String videoCollection) {
            extras().putString(EXTRA_VIDEO_COLLECTION, videoCollection);
            return this;
        }

        public VideoPlayerActivity.Launcher videoSubtitle(String subtitle) {
            extras().putString(EXTRA_VIDEO_SUBTITLE, subtitle);
            return this;
        }

        public VideoPlayerActivity.Launcher chapters(long[] chapters) {
            extras().putLongArray(EXTRA_CHAPTERS, chapters);
            return this;
        }

        public VideoPlayerActivity.Launcher shareUrl(String shareUrl) {
            extras().putString(EXTRA_SHARE_URL, shareUrl);
            return this;
        }

        public CharSequence description() { return extras().getCharSequence(EXTRA_DESCRIPTION); }
        /**
         * Reads false when the extra was never set.
         */
        public boolean displayPassportIcon() { return extras().getBoolean(EXTRA_DISPLAY_PASSPORT_ICON); }
        public String videoPath() {
            return extras().getString(EXTRA_VIDEO_PATH);
        }
        public String videoTitle() {
            return extras().getString(EXTRA_VIDEO_TITLE);
        }
        public String videoCollection() {
            return extras().getString(EXTRA_VIDEO_COLLECTION);
        }
        public String videoSubtitle() {
            return extras().getString(EXTRA_VIDEO_SUBTITLE);
        }
        public boolean childSecurity() {
            // Defaults to true, so child security stays on unless a caller turns it off
            // explicitly.
            return extras().getBoolean(EXTRA_CHILD_SECURITY, true);
        }
        public String imageUrl() {
            return extras().getString(EXTRA_IMAGE_URL);
        }
        public String parentName() {
            return extras().getString(EXTRA_PARENT_NAME);
        }
        public String parentType() {
            return extras().getString(EXTRA_PARENT_TYPE);
        }
        /**
         * When present, play hands this segment to the player and ignores the video path and the
         * other media extras.
         */
        public Segment segment() { return (Segment) extras().getSerializable(EXTRA_SEGMENT); }

        public Launcher segment(Segment segment) {
            extras().putSerializable(EXTRA_SEGMENT, segment);
            return this;
        }

        public long[] chapters() {
            return extras().getLongArray(EXTRA_CHAPTERS);
        }
        public String shareUrl() { return extras().getString(EXTRA_SHARE_URL); }

        public Launcher adTagUrl(@Nullable Uri adTagUrl) {
            extras().putParcelable(EXTRA_AD_TAG_URL, adTagUrl);
            return this;
        }

        @Nullable
        public Uri adTagUrl() {
            return extras().getParcelable(EXTRA_AD_TAG_URL);
        }

        public Map<String, String> metadata() {
            // Metadata that was never set reads as an empty map; play calls this on every
            // non-segment path.
            return bundleToMap(extras().getBundle(EXTRA_METADATA));
        }

        public Launcher metadata(Map<String, String> metadata) {
            extras().putBundle(EXTRA_METADATA, mapToBundle(metadata));
            return this;
        }

        /**
         * Copies the intent's extras into a new Launcher so the getters can read them.
         */
        public static VideoPlayerActivity.Launcher from(Intent intent) {
            return new VideoPlayerActivity.Launcher().copyFrom(intent);
        }

        /**
         * A missing bundle gives an empty, modifiable map. Each value is read with getString, so a
         * non-string value under a key becomes null in the map.
         */
        private static Map<String, String> bundleToMap(Bundle bundle) {
            if (bundle == null) return new HashMap<>();
            Map<String, String> map = new HashMap<>(bundle.size());
            for (String key : bundle.keySet()) {
                map.put(key, bundle.getString(key));
            }
            return map;
        }
        /**
         * Stores each entry as a string extra under its own key. The map must not be null.
         */
        private static Bundle mapToBundle(Map<String, String> map) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            return bundle;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing once super.onCreate returns, nothing else is set
        // up.
        if (isFinishing()) {
            return;
        }

        final Launcher launcher = Launcher.from(getIntent());

        // A true result means the URL was handed to an external viewer, so this activity closes
        // without inflating its layout.
        if (checkAndResolveYoutubePlayer(launcher.videoPath())) {
            finish();
            return;
        }

        // Applies the CHILD_SECURITY extra, which defaults to true when the caller never set it.
        setChildSecurityCheckEnabled(launcher.childSecurity());

        // Lets the video show over the lock screen, dismiss the keyguard and hide the status bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        vb = ActivityVideoPlayerBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());

        Ui.setDisplaying(vb.covePassportIcon, launcher.displayPassportIcon());
        vb.videoTitle.setText(launcher.videoTitle());
        vb.videoDescription.setText(launcher.description());
        // emptyToNull turns an empty string into null, so setTextOrGone treats empty and missing
        // text the same way.
        Ui.setTextOrGone(vb.videoCollection, Strings.emptyToNull(launcher.videoCollection()));
        Ui.setTextOrGone(vb.videoSubtitle, Strings.emptyToNull(launcher.videoSubtitle()));

        VideoPlayerView videoPlayerView = vb.videoPlayerView;
        setupShare(videoPlayerView, launcher);
        videoPlayerView.setDisplayCast(CastHelper.isEnabled(this));
        videoPlayerView.setCoverImage(launcher.imageUrl());

        // Plays at once only when the resource flag allows it and no remote session is active.
        // Otherwise the cover stays up and the play icon starts playback.
        if (Res.bool(R.bool.startVideosAutomatically) && !player.isRemoteSessionEnabled()) {
            videoPlayerView.hideCoverPanel();
            play(launcher);
        } else {
            videoPlayerView.hideVideoPanel();
            videoPlayerView.setOnPlayIconClickListener(() -> play(launcher));
        }

        // Applies the current orientation once. Later changes arrive through
        // onConfigurationChanged.
        Configuration cfg = getResources().getConfiguration();
        updateLayoutParams(cfg);

        // Unregisters itself on the first close-application event, so the player is stopped at
        // most once per receiver.
        registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unregisterLocalReceiver(this);
                if (player.isPlaying()) {
                    player.stop();
                }
            }
        }, new IntentFilter("close-application-event"));

        scrOnOffManager.registerScrOff();

        Station station = App.getAudioService().getStation();

        // Only the exact parent type "LiveFragment" is reported as a section item. Any other
        // value, including null, is reported as an on-demand item.
        if ("LiveFragment".equals(launcher.parentType())) {
            App.ctx().metrics().analytics().openSectionItem(new OpenSectionItemParams(
                    String.valueOf(station.getId()),
                    station.getName(),
                    launcher.parentName(),
                    launcher.videoTitle(),
                    null,
                    "video"
            ));
        }
        else {
            App.ctx().metrics().analytics().openOnDemandItem(new OpenOnDemandItemParams(
                    String.valueOf(station.getId()),
                    station.getName(),
                    launcher.parentName(),
                    launcher.videoTitle(),
                    null,
                    "video"
            ));
        }
    }

    /**
     * Builds a Segment from the launcher extras only to feed the share dialog. The parent name
     * becomes the program title, and SHARE_URL becomes the segment URL.
     */
    private static void setupShare(VideoPlayerView videoPlayerView, VideoPlayerActivity.Launcher launcher) {
        Program program = new Program();
        program.setTitle(launcher.parentName());
        Segment segment = new Segment();
        segment.setImageUrl(launcher.imageUrl());
        segment.setNewsFeed(false);
        segment.setProgram(program);
        segment.setTitle(launcher.videoTitle());
        segment.setVideoUrl(launcher.videoPath());
        segment.setUrl(launcher.shareUrl());

        Context context = videoPlayerView.getContext();
        ShareDialogHelper shareHelper = new ShareDialogHelper(context, segment);
        videoPlayerView.setShareIconAction(shareHelper::showShareDialog);
    }

    /**
     * A segment takes precedence over the video path. With neither, only a toast is shown.
     */
    private void play(VideoPlayerActivity.Launcher launcher) {

        Segment segment = launcher.segment();
        if (segment != null || LangUtils.isNotEmpty(launcher.videoPath())) {
            if (segment != null) {
                player.playOnDemand(segment, null, true);
            }
            else {
                // May be null, and is passed to the builder as it is.
                Uri adTagUrl = launcher.adTagUrl();
                // The chapter offsets become ad group markers, and a missing subtitle becomes an
                // empty string. Metadata reads as an empty map when it was never set.
                SbtMediaItem mediaItem = SbtMediaItem.builder()
                        .setUri(Uri.parse(launcher.videoPath()))
                        .setContentType(SbtMediaSource.ContentType.ITEM_VIDEO)
                        .setMediaInfo(new SbtMediaInfo()
                                .description(launcher.description())
                                .imageUrl(launcher.imageUrl())
                                .subtitle(Strings.nullToEmpty(launcher.videoSubtitle()))
                                .title(launcher.videoTitle())
                                .setAdGroupMarkers(launcher.chapters()))
                        .setAdTagUri(adTagUrl)
                        .addMetadata(launcher.metadata())
                        .build();
                player.playVideo(mediaItem);
            }
        } else {
            App.toast(getString(R.string.video_player_activity_no_video_to_play));
        }

    }

    /**
     * Paired with onStop: the view and the callback are attached each time the activity becomes
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        vb.videoPlayerView.registerPlayer(player);

        player.addCallback(playerCallback);
        player.setUseController(true);

    }

    /**
     * Detaches what onStart attached, so the shared player no longer drives this view or finishes
     * this activity.
     */
    @Override
    protected void onStop() {
        super.onStop();

        vb.videoPlayerView.unregisterPlayer();

        player.removeCallback(playerCallback);
    }

    /**
     * Unregisters whichever screen receiver is currently registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        scrOnOffManager.unregisterAll();

    }

    /**
     * Rotation is allowed (see isAllowedToRotate), so a new orientation is applied here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutParams(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Only playback started locally is stopped. With a remote session active, playback
        // continues there.
        if (player.isStarted() && !player.isRemoteSessionEnabled()) {
            player.stop();
            // Puts the player back on its current station's live data after stopping the video.
            player.setLiveData(player.getStation(), true);
        }
    }

    /**
     * Pauses rather than stops when the base class reports a child security violation.
     */
    @Override
    public void onViolateChildSecurity() {
        super.onViolateChildSecurity();
        player.pause();
    }

    @Override
    protected boolean isAllowedToRotate() {
        return true;
    }

    /**
     * Portrait shows the details, lets the holder wrap its content and sets the player view to 0
     * by 0. Landscape hides the details and makes the holder and the player view fill the parent.
     */
    private void updateLayoutParams(Configuration configuration) {
        boolean portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        Ui.setDisplaying(vb.videoDetails, portrait);
        vb.videoViewHolder.getLayoutParams().height = portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        vb.videoPlayerView.getLayoutParams().height = portrait ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
        vb.videoPlayerView.getLayoutParams().width = portrait ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
        // The layout params were changed in place, which does not trigger a new layout, so one is
        // requested here.
        vb.videoViewHolder.requestLayout();
    }

    /**
     * Returns true only for a URL that Youtube.isYoutubeUrl accepts when in-app playback is not
     * possible. In that case the URL has already been opened with ACTION_VIEW. A non-matching URL,
     * or a matching one with a developer key and the API available, returns false.
     */
    private boolean checkAndResolveYoutubePlayer(String videoPath) {
        boolean fromYoutube = Youtube.isYoutubeUrl(videoPath);

        if(!fromYoutube) {
            return false;
        }

        // Both conditions must hold: a non-empty developer key in SbtPlayer.GLOBAL_CONFIG and the
        // API reported available for this context.
        boolean canYoutube = LangUtils.isNotEmpty(SbtPlayer.GLOBAL_CONFIG.getYoutubeDevKey()) && GoogleServices.isApiAvailable(this);

        if(!canYoutube) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(videoPath));
            startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Keeps exactly one of two receivers registered and swaps them on each event. Screen off
     * pauses local playback and arms scrOn; screen on arms scrOff again.
     */
    class ScrOnOffManager {

        final BroadcastReceiver scrOff = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!App.getAudioService().isRemoteSessionEnabled()) {
                    player.pause();
                }
                // Swapped out so that the next broadcast handled is a screen-on event, not another
                // screen-off.
                unregisterReceiver(this);

                registerReceiver(scrOn, new IntentFilter(Intent.ACTION_SCREEN_ON));
            }
        };

        final BroadcastReceiver scrOn = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                unregisterReceiver(this);

                registerReceiver(scrOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            }
        };

        /**
         * Called once from onCreate to arm the first half of the cycle.
         */
        void registerScrOff() {
            registerReceiver(scrOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        /**
         * Calls unregisterReceiverSafe on both receivers, because at any moment only one of them
         * is registered.
         */
        void unregisterAll() {
            unregisterReceiverSafe(scrOn);
            unregisterReceiverSafe(scrOff);
        }

    }

    /**
     * Cancel does nothing, the neutral button opens the learn-more page, and the positive button
     * starts LoginActivity.
     */
    static void showLoginAlertDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.pbs_passport_required)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.pbs__passport_learn_more, (dialog, which) -> PbsPassportUtils.startLearnMore(context))
                .setPositiveButton(R.string.login, (dialog, which) -> LoginActivity.start(context))
                .show();
    }

    /**
     * Shows only a message and an OK button that closes the dialog.
     */
    static void showMVaultAlertDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.pbs_mvault_check_failed)
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }
}
