/*
 * Turns a live stream or an on-demand segment into an email draft and opens an email app chooser.
 * Both public entry points pick a string template, then fill it through
 * ShareUtils.substituteVariables with the station account and URL. The live path picks its
 * template by whether a song is known, and the on-demand path by whether the segment has video.
 * share then adds the link and a fixed footer below the caption and fires an ACTION_SEND intent.
 * If starting the chooser throws ActivityNotFoundException, the exception is logged and an alert
 * dialog tells the user instead.
 */
package com.calravel.pma.feature.share;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

public enum ShareCaptionEmail implements ShareMethod {
    INSTANCE;

    /**
     * The account shown in the caption is the station URL when it is non-empty, otherwise the
     * station name; a null station gives "".
     */
    private static String getStationAccount(Station station) {
        if (station == null) return "";
        String url = station.getUrl();
        if (LangUtils.isNotEmpty(url)) return url;
        return station.getName();
    }

    public static void shareLiveAudio(Context cxt, Station station, SongInfo song, String programName, String linkUrl) {
        String account = getStationAccount(station);
        String msg = (song != null) ?
                cxt.getString(R.string.shareCaptionEmail_liveAudioMusic) :
                cxt.getString(R.string.shareCaptionEmail_liveAudio);
        // station.getUrl() is called directly here, so this path needs a non-null station even
        // though getStationAccount accepts null; the title slot is null because a live share has
        // no segment title.
        msg = ShareUtils.substituteVariables(msg, programName, null, account, station.getUrl(), song);
        share(cxt, msg, linkUrl);
    }

    public static void shareOnDemand(Context cxt, Station station, Segment segment) {
        String account = getStationAccount(station);

        String linkUrl = segment.getUrl();

        String template;
        if (segment.hasVideo()) {
            template = cxt.getString(R.string.shareCaptionEmail_onDemandVideo);
        } else {
            template = cxt.getString(R.string.shareCaptionEmail_onDemandAudio);
        }

        Program program = segment.getProgram();
        String programTitle = (program != null && program.getTitle() != null)?
                program.getTitle(): "";

        // Html.fromHtml strips markup and decodes entities, so a title of "Rock &amp; Roll"
        // becomes "Rock & Roll" in the email.
        String title = Html.fromHtml(segment.getTitle()).toString();

        String msg = ShareUtils.substituteVariables(
                template, programTitle, title, account, station.getUrl(), null);
        share(cxt, msg, linkUrl);
    }



    private static void share(Context cxt, String caption, String linkUrl) {
        String subject = cxt.getString(R.string.shareCaptionEmail_subject);

        String footer = cxt.getString(R.string.shareCaptionEmail_footer);
        // The link goes above the footer, so a caption C, link L and footer F give the body "C",
        // blank line, "L", blank line, "F".
        if (LangUtils.isNotEmpty(linkUrl)) {
            footer = linkUrl + "\n\n" + footer;
        }

        String body;
        // An empty or null caption leaves only the link and footer, with no leading blank lines.
        if (LangUtils.isNotEmpty(caption)) {
            body = caption + "\n\n" + footer;
        } else {
            body = footer;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that accept email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            cxt.startActivity(Intent.createChooser(intent, cxt.getString(R.string.email_send)));
        } catch (ActivityNotFoundException e) {
            Log.w("ShareUtils", "No activity found to send emails", e);
            AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(cxt);
            alertDlgBuilder.setMessage(cxt.getString(R.string.no_email_clients));
            alertDlgBuilder.create().show();
        }
    }

}
