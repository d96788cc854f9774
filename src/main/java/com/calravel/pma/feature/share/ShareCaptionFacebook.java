/*
 * Shares a live stream or an on-demand segment to Facebook as a link post with a quoted caption.
 * Captions are built from string templates through ShareUtils.substituteVariables, like the other
 * caption enums. The station account prefers the station's Facebook account, then its URL, then
 * its name. share wraps the caption and link in a ShareLinkContent and shows the Facebook
 * ShareDialog. That dialog needs the passed Context to be an Activity.
 */
package com.calravel.pma.feature.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

public enum ShareCaptionFacebook implements ShareMethod {
    INSTANCE;

    private static String getStationAccount(Station station) {
        if (station == null) return "";
        String facebookAcct = station.getFacebookAccount();
        if (LangUtils.isNotEmpty(facebookAcct)) return facebookAcct;
        String url = station.getUrl();
        if (LangUtils.isNotEmpty(url)) return url;
        return station.getName();
    }

    public static void shareLiveAudio(Context cxt, Station station, SongInfo song, String programName, String linkUrl) {
        String account = getStationAccount(station);
        String msg = (song == null) ?
                cxt.getString(R.string.shareCaptionFacebook_liveAudio) :
                cxt.getString(R.string.shareCaptionFacebook_liveAudioMusic);
        // station must be non-null here because its URL is read directly, even though
        // getStationAccount tolerates null.
        msg = ShareUtils.substituteVariables(msg, programName, null, account, station.getUrl(), song);
        share(cxt, msg, linkUrl);
    }

    public static void shareOnDemand(Context cxt, Station station, Segment segment) {
        String account = getStationAccount(station);

        Program program = segment.getProgram();
        // A missing program or a program without a title both end up as an empty program title in
        // the template.
        String programTitle = null;
        if (program != null)
            programTitle = program.getTitle();
        if (programTitle == null)
            programTitle = "";

        // Markup and HTML entities in the segment title are turned into plain text before
        // substitution.
        final String title = Html.fromHtml(segment.getTitle()).toString();

        String template = segment.hasVideo()?
                cxt.getString(R.string.shareCaptionFacebook_onDemandVideo) :
                cxt.getString(R.string.shareCaptionFacebook_onDemandAudio);
        String message = ShareUtils.substituteVariables(template, programTitle, title, account, station.getUrl(), null);


        share(cxt, message, segment.getUrl());
    }

    private static void share(Context cxt, String caption, String linkUrl) {
            ShareLinkContent content;
        // With an empty link, the post falls back to the URL of the station held by App's audio
        // service, not the station passed by the caller.
        if(LangUtils.isNotEmpty(linkUrl)) {
            content = new ShareLinkContent.Builder()
                      .setQuote(caption)
                      .setContentUrl(Uri.parse(linkUrl))
                      .build();
        }
        else{
            content = new ShareLinkContent.Builder()
                    .setQuote(caption)
                    .setContentUrl(Uri.parse(App.getAudioService().getStation().getUrl()))
                    .build();
        }
        // The cast throws ClassCastException if cxt is not an Activity, such as an application
        // context.
        ShareDialog.show((Activity) cxt, content);
    }
}
