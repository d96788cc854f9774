/*
 * Shows a row of share buttons for whatever the audio service is playing, and rebuilds that row
 * from a configured list of share types. While the panel is visible it listens to the player, so a
 * switch between live and on-demand playback calls refreshData. refreshData reads the station and
 * segment again and then calls updateSharePanel. Each click handler branches on live mode. Live
 * shares look up the most recent song and wait for a schedule from ShareNowPlayingSchedule before
 * building a caption. On-demand shares pass the stored station and segment straight to the caption
 * class.
 */
package com.calravel.pma.feature.share;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.databinding.ViewSharePanelBinding;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.nowplaying.entity.ShareNowPlayingSchedule;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SharePanel extends LinearLayout implements View.OnClickListener {

    private static final String TAG = SharePanel.class.getSimpleName();
    private final ImageButton facebookButton;
    private final ImageButton twitterButton;
    private final ImageButton bookmarkButton;
    private final ImageButton emailButton;
    private final View messageButton;
    private final ImageButton shareButton;
    /**
     * A single listener instance is created once, so removeCallback receives the same object that
     * addCallback registered.
     */
    private final Player.Callback audioServiceCallback;

    /**
     * refreshData overwrites these from the audio service, so values passed through the setters
     * last only until the next refresh. Only the bookmark handler falls back when mStation is
     * null; the other handlers read its id directly.
     */
    private Station mStation;
    private Segment mSegment;

    public SharePanel(Context context) {
        this(context, null);
    }

    public SharePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout must be inflated into this view before bind(), because the binding finds the
        // buttons among the children that inflate just added.
        inflate(context, R.layout.view_share_panel, this);

        final ViewSharePanelBinding binding = ViewSharePanelBinding.bind(this);

        facebookButton = binding.facebookButton;
        twitterButton = binding.twitterButton;
        bookmarkButton = binding.bookmarkButton;
        emailButton = binding.emailButton;
        messageButton = binding.messageButton;
        shareButton = binding.shareButton;

        audioServiceCallback = new AudioServiceListener();

        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The player callback is registered only while the panel is VISIBLE and removed on
        // INVISIBLE or GONE, and when the panel leaves its window.
        switch (visibility) {
            case View.VISIBLE:
                Log.d(TAG, "onVisibilityChanged() called with: visibility = [" + visibility + "]");
                App.getAudioService().addCallback(audioServiceCallback);
                // Changes made while the panel was hidden were not observed, because the callback
                // was removed, so the data is read again every time the panel becomes visible.
                refreshData();
                break;
            case View.INVISIBLE:
            case View.GONE:
                App.getAudioService().removeCallback(audioServiceCallback);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback here too means the audio service stops calling back into a
        // detached panel even if no GONE or INVISIBLE visibility change was reported.
        App.getAudioService().removeCallback(audioServiceCallback);
    }

    @Override
    public void onClick(View v) {
        // Dispatch depends on the ids in view_share_panel; a view with any other id only logs an
        // error.
        switch (v.getId()) {
            case R.id.facebookButton:
                onFacebookButtonClick();
                break;
            case R.id.bookmarkButton:
                onBookmarkButtonClick();
                break;
            case R.id.emailButton:
                onEmailButtonClick();
                break;
            case R.id.messageButton:
                onMessageBtnClick();
                break;
            case R.id.twitterButton:
                onTwitterButtonClick();
                break;
            case R.id.shareButton:
                onShareBtnClick();
                break;
            default:
                LogUtils.e(TAG, "Unexpected Id");
        }
    }

    /**
     * Pulls the current station and segment from the audio service and then rebuilds the buttons,
     * so the rows always follow what is playing rather than what the setters last received.
     */
    public void refreshData() {
        mStation = App.getAudioService().getStation();
        mSegment = App.getAudioService().getSegment();
        updateSharePanel();
    }

    public void setStation(Station station) {
        mStation = station;
    }

    public void setSegment(Segment segment) {
        mSegment = segment;
    }

    public void updateSharePanel() {
        // In live mode the segment passed is null, so loadItems keeps the bookmark entry without
        // checking for a news feed, and the program check below decides instead. removeAllViews
        // then clears the row, and buttons are re-added in the order of the configured array;
        // buttons for types that are not listed stay detached. If a type were listed twice, the
        // same button would be added twice, and Android rejects adding a view that already has a
        // parent.
        ArrayList<ShareDialogHelper.ShareItem> visibleButtons = ShareUtils.loadItems(getContext(), App.getAudioService().isLiveMode() ? null : mSegment);
        removeAllViews();

        for (ShareDialogHelper.ShareItem item : visibleButtons) {
            switch (item.shareType) {
                case TWITTER_TYPE:
                    addView(twitterButton);
                    break;
                case FACEBOOK_TYPE:
                    addView(facebookButton);
                    break;
                case EMAIL_TYPE:
                    addView(emailButton);
                    break;
                case GENERIC_TYPE:
                    addView(shareButton);
                    break;
                case BOOKMARK_TYPE:
                    // The bookmark button appears only when loadItems kept the entry and the
                    // current program also reports that it can be bookmarked.
                    if (isCurrentProgramBookmarkable()) {
                        addView(bookmarkButton);
                    }
                    break;
                case SMS_TYPE:
                    addView(messageButton);
                    break;
                default:
                    LogUtils.e(TAG, "Unknown share shareItem: " + item);
            }
        }
    }

    /**
     * Returns false when no current program can be found.
     */
    private boolean isCurrentProgramBookmarkable() {
        return getCurrentProgram().mapToBoolean(Program::isBookmarkable).orElse(false);
    }

    /**
     * In live mode it loads the station's current program. Any exception from that load becomes an
     * empty Optional through Exceptional, and the cached currentLiveProgram is then used. On
     * demand it returns the segment's program, or empty when there is no segment or the segment is
     * a news feed.
     */
    private Optional<Program> getCurrentProgram() {
        return App.getAudioService().isLiveMode()
                ? Exceptional.of(() -> NowPlayingService.loadCurrentProgram(App.getAudioService().getStation())).getOptional()
                .or(() -> Optional.ofNullable(App.ctx().nowPlaying().currentLiveProgram))
                : Optional.ofNullable(App.getAudioService().getSegment()).filterNot(Segment::isNewsFeed).map(Segment::getProgram);
    }

    private void onFacebookButtonClick() {
        // The station and context are copied into finals so the schedule callback can capture
        // them. The song is looked up at click time, before the schedule arrives.
        final Station station = this.mStation;
        final Context context = getContext();

        if (App.getAudioService().isLiveMode()) {
            SongInfo currentSong = PlaylistDatasource.getMostRecentSong(station.getId());
            ShareNowPlayingSchedule.get(schedule -> ShareCaptionFacebook.shareLiveAudio(context, station, currentSong, schedule.first, schedule.second));
        } else {
            // On-demand sharing needs no schedule lookup and uses the fields as they are now.
            ShareCaptionFacebook.shareOnDemand(context, mStation, mSegment);
        }
    }

    private void onTwitterButtonClick() {
        final Station station = this.mStation;
        final Context context = getContext();
        if (App.getAudioService().isLiveMode()) {
            SongInfo currentSong = PlaylistDatasource.getMostRecentSong(station.getId());
            ShareNowPlayingSchedule.get(schedule -> ShareCaptionTwitter.shareLiveAudio(context, station, currentSong, schedule.first, schedule.second));
        } else {
            ShareCaptionTwitter.shareOnDemand(context, mStation, mSegment);
        }
    }

    /**
     * In live mode, a bookmarkable program first opens the choice dialog, and otherwise the email
     * is shared at once. On demand the email is always built directly from the segment.
     */
    private void onEmailButtonClick() {
        if (App.getAudioService().isLiveMode()) {
            if (isCurrentProgramBookmarkable()) {
                showEmailPopup();
            } else {
                shareEmailImmediately();
            }
        } else {
            ShareCaptionEmail.shareOnDemand(getContext(), mStation, mSegment);
        }
    }

    private void onBookmarkButtonClick() {
        final Context context = getContext();
        // This is the only handler that tolerates a null mStation, by using the model's primary
        // station instead.
        Station station = this.mStation != null ? this.mStation : getPrimaryStation();

        if (App.getAudioService().isLiveMode()) {
            // Live bookmarks pass the service's time-to-live narrowed to an int; on-demand
            // bookmarks pass the segment instead.
            ShareBookmark.shareThroughBookmark(context, station.getId(), (int) App.getAudioService().getTimeToLive(), App.getStationsService());
        } else {
            ShareBookmark.shareThroughBookmark(context, station.getId(), mSegment, App.getStationsService());
        }
    }

    private void onMessageBtnClick() {
        final Station station = this.mStation;
        final Context context = getContext();
        if (App.getAudioService().isLiveMode()) {
            SongInfo currentSong = PlaylistDatasource.getMostRecentSong(station.getId());
            ShareNowPlayingSchedule.get(schedule -> ShareCaptionSms.shareLive(context, station, currentSong, schedule.first, schedule.second));
        } else {
            ShareCaptionSms.shareOnDemand(context, mStation, mSegment);
        }
    }

    /**
     * Runs the same live and on-demand branches as the other caption handlers, but with the email
     * caption class.
     */
    private void shareEmailImmediately() {
        final Station station = this.mStation;
        final Context context = getContext();
        if (App.getAudioService().isLiveMode()) {
            SongInfo currentSong = PlaylistDatasource.getMostRecentSong(station.getId());
            ShareNowPlayingSchedule.get(schedule -> ShareCaptionEmail.shareLiveAudio(context, station, currentSong, schedule.first, schedule.second));
        } else {
            ShareCaptionEmail.shareOnDemand(context, mStation, mSegment);
        }
    }

    private void onShareBtnClick() {
        final Station station = this.mStation;
        final Context context = getContext();
        if (App.getAudioService().isLiveMode()) {
            SongInfo currentSong = PlaylistDatasource.getMostRecentSong(station.getId());
            ShareNowPlayingSchedule.get(schedule -> ShareCaptionGeneric.shareLiveAudio(context, station, currentSong, schedule.first, schedule.second));
        } else {
            ShareCaptionGeneric.shareOnDemand(context, mStation, mSegment);
        }
    }

    /**
     * Shows nothing when getCurrentProgram is empty.
     */
    private void showEmailPopup() {
        getCurrentProgram()
                .ifPresent(this::showPopup);
    }

    private void showPopup(Program program) {
        Context context = getContext();
        // The null-safe title is used only for the option labels; option 0 below passes the raw
        // program.getTitle() into the caption.
        String title = Strings.nullToEmpty(program.getTitle());
        // The AtomicInteger is a mutable holder the dialog lambdas can write to. It starts at 0,
        // the preselected item, so pressing Share without touching the list shares immediately.
        AtomicInteger selected = new AtomicInteger(0);
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.share_program_select_sharing))
                .setSingleChoiceItems(new CharSequence[]{
                        context.getString(R.string.share_program_immediately, title),
                        context.getString(R.string.share_program_as_soon_as_ready, title)
                }, 0, (d, x) -> selected.set(x))
                .setNegativeButton(R.string.popup_cancel, null)
                .setPositiveButton(getContext().getString(R.string.share_program_share),
                        (d, x) -> {
                            switch (selected.get()) {
                                case 0:
                                    // The station is read when Share is pressed, not when the
                                    // dialog opened, so a refresh in between changes which station
                                    // is shared.
                                    final Station station = this.mStation;
                                    ShareCaptionEmail.shareLiveAudio(getContext(), station,
                                            PlaylistDatasource.getMostRecentSong(station.getId()),
                                            program.getTitle(), program.getUrl());
                                    break;
                                case 1:
                                    // Option 1 hands the station id to LiveShareActivity, which
                                    // appears from its label to share once the program is ready.
                                    LiveShareActivity.start(context, mStation.getId());
                                    break;
                                default:
                                    // Only indices 0 and 1 exist in the list, so this branch logs
                                    // a failure without sharing.
                                    Log.wtf(TAG, "Selected item does not exist");
                            }
                        })
                .show();
    }

    private static Station getPrimaryStation() {
        return App.ctx().model().getPrimaryStation();
    }

    /**
     * An inner, non-static class, so both player events can call the panel's refreshData; no other
     * player events trigger a refresh.
     */
    class AudioServiceListener implements Player.Callback {

        @Override
        public void onSwitchToLive(Station station) {
            refreshData();
        }

        @Override
        public void onSwitchToOnDemand(Segment segment) {
            refreshData();
        }
    }
}
