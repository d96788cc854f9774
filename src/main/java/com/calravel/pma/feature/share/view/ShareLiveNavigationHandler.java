/*
 * Answers a live-share request with a dialog of share channels; the channel picked is shared for
 * the audio service's current station. A bookmark is kept at once; every other channel first reads
 * the station's most recent song, waits for the now-playing schedule, then passes song and
 * schedule to that channel's caption sharer.
 */
package com.calravel.pma.feature.share.view;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.entity.ShareNowPlayingSchedule;
import com.calravel.pma.feature.share.ShareBookmark;
import com.calravel.pma.feature.share.ShareCaptionEmail;
import com.calravel.pma.feature.share.ShareCaptionFacebook;
import com.calravel.pma.feature.share.ShareCaptionGeneric;
import com.calravel.pma.feature.share.ShareCaptionSms;
import com.calravel.pma.feature.share.ShareCaptionTwitter;
import com.calravel.pma.feature.share.ShareDialogHelper;
import com.calravel.pma.feature.share.ShareUtils;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows the share choices for the player's live station; the captions name the song and program on
 * the air now.
 */
@Singleton
public class ShareLiveNavigationHandler implements NavigationHandler<ShareLiveNavigationRequest> {

    @Inject
    ShareLiveNavigationHandler() {
    }

    @Override
    public NavigationRequest handle(FragmentActivity activity, ShareLiveNavigationRequest request) {
        // The same list backs the adapter and the click lookup, so the clicked position indexes
        // the channel shown.
        final ArrayList<ShareDialogHelper.ShareItem> items = ShareUtils.loadItems(activity, null);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.popup_share_title)
                .setIcon(android.R.drawable.ic_menu_share)
                .setAdapter(new ShareDialogHelper.ShareAdapter(activity, items),
                        (dialog, which) -> share(activity, items.get(which).shareType))
                .show();
        // The handler asks for no further navigation; the rest happens in the dialog's click.
        return null;
    }

    private static void share(Context ctx, ShareDialogHelper.ShareType type) {
        // Read at click time, so the share follows the station playing then, not the one playing
        // when the dialog opened.
        final Station station = App.getAudioService().getStation();
        if (type == ShareDialogHelper.ShareType.BOOKMARK_TYPE) {
            // The bookmark marks the moment heard now: with a time-to-live of 90000 ms it is dated
            // 90 seconds before now.
            ShareBookmark.shareThroughBookmark(ctx, station.getId(), (int) App.getAudioService().getTimeToLive(), App.getStationsService());
            return;
        }
        // Read before the schedule lookup, so the song is the one current at the click.
        final SongInfo song = PlaylistDatasource.getMostRecentSong(station.getId());
        // The callback's pair is passed through unchanged, first and second in that order, to
        // every caption sharer.
        ShareNowPlayingSchedule.get(schedule -> {
            // A type outside these five cases shares nothing.
            switch (type) {
                case EMAIL_TYPE:
                    ShareCaptionEmail.shareLiveAudio(ctx, station, song, schedule.first, schedule.second);
                    break;
                case FACEBOOK_TYPE:
                    ShareCaptionFacebook.shareLiveAudio(ctx, station, song, schedule.first, schedule.second);
                    break;
                case TWITTER_TYPE:
                    ShareCaptionTwitter.shareLiveAudio(ctx, station, song, schedule.first, schedule.second);
                    break;
                case GENERIC_TYPE:
                    ShareCaptionGeneric.shareLiveAudio(ctx, station, song, schedule.first, schedule.second);
                    break;
                case SMS_TYPE:
                    ShareCaptionSms.shareLive(ctx, station, song, schedule.first, schedule.second);
                    break;
            }
        });
    }
}
