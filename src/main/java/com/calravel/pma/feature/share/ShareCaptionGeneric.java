/*
 * Builds a plain-text share message and hands it to a share intent from
 * ShareUtils.createShareIntent. It reuses the email subject and footer strings, and the body
 * layout is the same as in the email share. The on-demand caption is exposed on its own through
 * createGenericOnDemandShareMessage, so callers can get the text without starting an activity.
 */
package com.calravel.pma.feature.share;

import android.content.Context;

import com.google.common.base.Strings;
import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

public enum ShareCaptionGeneric implements ShareMethod {
    INSTANCE;

    private static String getStationAccount(Station station) {
        if (station == null) return "";
        String url = station.getUrl();
        if (LangUtils.isNotEmpty(url)) return url;
        return station.getName();
    }
    public static void shareLiveAudio(Context cxt, Station station, SongInfo song, String programName, String linkUrl) {
        String account = getStationAccount(station);
        String msg = (song != null)?
                cxt.getString(R.string.shareCaptionGeneric_liveAudioMusic):
                cxt.getString(R.string.shareCaptionGeneric_liveAudio);
        // The station is read directly for its URL, so it must be non-null on this path.
        msg = ShareUtils.substituteVariables(msg, programName, null, account, station.getUrl(), song);
        share(cxt, msg, linkUrl);
    }

    public static void shareOnDemand(Context ctx, Station station, Segment segment){
        // Strings.emptyToNull turns an empty caption into null; share then falls back to the
        // footer alone, because isNotEmpty rejects both "" and null.
        share(ctx, Strings.emptyToNull(createGenericOnDemandShareMessage(ctx, station, segment)), segment.getUrl());
    }

    /**
     * The template is chosen by whether the segment has video. The program title becomes "" when
     * there is no program or it has no title.
     */
    public static String createGenericOnDemandShareMessage(Context ctx, Station station, Segment segment) {
        String template;
        if (segment.hasVideo()) {
            template = ctx.getString(R.string.shareCaptionGeneric_onDemandVideo);
        } else {
            template = ctx.getString(R.string.shareCaptionGeneric_onDemandAudio);
        }
        return ShareUtils.substituteVariables(
                template,
                Strings.nullToEmpty(segment.getProgram() != null ? segment.getProgram().getTitle() : null),
                segment.getTitle(),
                getStationAccount(station), station.getUrl(),
                null);
    }

    private static void share(Context ctx, String caption, String linkUrl) {
        String subject = ctx.getString(R.string.shareCaptionEmail_subject);
        String footer = ctx.getString(R.string.shareCaptionEmail_footer);
        if (LangUtils.isNotEmpty(linkUrl)) {
            footer = linkUrl + "\n\n" + footer;
        }
        // The body is the caption, a blank line, then the optional link, a blank line and the
        // footer.
        String body = LangUtils.isNotEmpty(caption)? caption + "\n\n" + footer : footer;
        ctx.startActivity(ShareUtils.createShareIntent(subject, body, null));

    }
}
