/*
 * Builds a tweet for a live stream or an on-demand segment and opens TwitterActivity with the
 * caption and link as extras. Captions are filled from templates through
 * ShareUtils.substituteVariables. The station account prefers the Twitter account, then the URL,
 * then the name. When there is a link, it is shortened asynchronously first, and the caption is
 * truncated against the shortened URL before the activity starts.
 */
package com.calravel.pma.feature.share;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.utils.UrlUtils;

public enum ShareCaptionTwitter implements ShareMethod {
    INSTANCE;

    /**
     * The length budget for the caption plus the link.
     */
    private static final int maxTwitterLength = 140;

    private static String getStationAccount(Station station) {
        if (station == null) return "";
        String twitterAcct = station.getTwitterAccount();
        if (LangUtils.isNotEmpty(twitterAcct)) return twitterAcct;
        String url = station.getUrl();
        if (LangUtils.isNotEmpty(url)) return url;
        return station.getName();
    }

    public static void shareLiveAudio(Context cxt, Station station, SongInfo song, String programName, String linkUrl) {
        String account = getStationAccount(station);
        String msg = (song == null) ?
                cxt.getString(R.string.shareCaptionTwitter_liveAudio) :
                cxt.getString(R.string.shareCaptionTwitter_liveAudioMusic);
        // station must be non-null, since its URL is read directly.
        msg = ShareUtils.substituteVariables(msg, programName, null, account, station.getUrl(), song);
        share(cxt, msg, linkUrl);
    }

    public static void shareOnDemand(Context cxt, Station station, Segment segment) {
        String account = getStationAccount(station);

        String template = segment.hasVideo()?
                cxt.getString(R.string.shareCaptionTwitter_onDemandVideo) :
                cxt.getString(R.string.shareCaptionTwitter_onDemandAudio);

        String title = Html.fromHtml(segment.getTitle()).toString();

        String programName = null;
        if (segment.getProgram() != null)
            programName = segment.getProgram().getTitle();
        if (programName == null) programName = "";

        String msg = ShareUtils.substituteVariables(template, programName, title, account, station.getUrl(), null);
        share(cxt, msg, segment.getUrl());
    }

    private static void share(final Context ctx, String caption, String linkUrl) {
        // The explicit intent is created before shortening and filled in inside the callback, so
        // the activity starts only after the shortened URL is known.
        final Intent intent = new Intent(ctx, TwitterActivity.class);

        if (LangUtils.isNotEmpty(linkUrl)) {

            Log.v("Twitter url", linkUrl);
            UrlUtils.shorten(Ctx.activity(ctx), linkUrl, url ->
            {
                String newCaption = truncateTwitterMsgIfNeeded(caption, url);
                intent.putExtra(TwitterActivity.EXTRA_TWEET_CAPTION, newCaption);
                intent.putExtra(TwitterActivity.EXTRA_TWEET_URL, url);
                ctx.startActivity(intent);
            });
        } else {
            // Without a link, the caption is passed untruncated and no URL extra is set.
            intent.putExtra(TwitterActivity.EXTRA_TWEET_CAPTION, caption);

            ctx.startActivity(intent);
        }
    }

    /**
     * Worked case: a 130-character caption and a 20-character URL total 150, which is not under
     * 140, so the caption is cut to 140-20-1-5 = 114 characters plus an ellipsis. A 100-character
     * caption with the same URL totals 120 and is kept.
     */
    private static String truncateTwitterMsgIfNeeded(String caption, String linkUrl) {
        if (!isTwitterMessageNotLong(caption, linkUrl)) {
            caption = truncateTwitterMessage(caption, linkUrl);
        }
        return caption;
    }

    private static String truncateTwitterMessage(String caption, String linkUrl) {
        final String ellipsis = "\u2026";

        // Leave room for the space separating message from link and a fixed reserve of 5 characters.
        int endIndex = maxTwitterLength - linkUrl.length() - 1 - 5;
        // This is reached only when the caption plus the URL is at least 140, so the caption is at
        // least six characters longer than endIndex. The substring stays in range as long as the
        // URL is at most 134 characters.
        return caption.substring(0, endIndex) + ellipsis;
    }

    private static boolean isTwitterMessageNotLong(String caption, String linkUrl) {
        // A strict comparison, so a total of exactly 140 counts as too long. The space between the
        // caption and the link is not counted here.
        return caption.length() + linkUrl.length() < maxTwitterLength;
    }
}
