/*
 * Builds an SMS draft of at most 160 characters and opens the messaging app through an "sms:"
 * ACTION_VIEW intent. Templates are filled through ShareUtils.substituteVariables, as in the other
 * caption enums. When there is a link, UrlUtils.shorten is called first, and the intent is started
 * from its callback with the shortened URL. createCaptions then cuts the caption so that the
 * caption, an ellipsis and the link fit the limit.
 */
package com.calravel.pma.feature.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.utils.UrlUtils;

public enum ShareCaptionSms implements ShareMethod {
    INSTANCE;

    /**
     * The cap applies to the whole composed body, link included.
     */
    private static final int MAX_SMS_LENGTH = 160;

    private static String getStationAccount(Station station) {
        if (station == null) return "";
        String url = station.getUrl();
        if (LangUtils.isNotEmpty(url)) return url;
        return station.getName();
    }

    /**
     * Named shareLive here, while the other caption enums use shareLiveAudio for the same role.
     */
    public static void shareLive(Context cxt, Station station, SongInfo song, String programName, String linkUrl) {
        String account = getStationAccount(station);
        String msg = ((song == null) ?
                cxt.getString(R.string.shareCaptionSms_liveAudio) :
                cxt.getString(R.string.shareCaptionSms_liveAudioMusic));
        msg = ShareUtils.substituteVariables(msg, programName, null, account, station.getUrl(), song);
        shareWithSms(cxt, msg, linkUrl);
    }

    public static void shareOnDemand(Context cxt, Station station, Segment segment) {
        String account = getStationAccount(station);

        String template = segment.hasVideo() ?
                cxt.getString(R.string.shareCaptionSms_onDemandVideo) :
                cxt.getString(R.string.shareCaptionSms_onDemandAudio);

        // The title is converted from HTML to plain text so that tags do not take up characters of
        // the SMS budget.
        String title = Html.fromHtml(segment.getTitle()).toString();

        String programName = null;
        if (segment.getProgram() != null)
            programName = segment.getProgram().getTitle();
        if (programName == null) programName = "";

        String msg = ShareUtils.substituteVariables(template, programName, title, account, station.getUrl(), null);
        shareWithSms(cxt, msg, segment.getUrl());
    }

    private static void shareWithSms(final Context ctx, final String msg, String linkUrl) {
        if (LangUtils.isNotEmpty(linkUrl)) {

            // Shortening is asynchronous, so the SMS app opens only when the callback runs. It
            // then uses the shortened url, not linkUrl. Ctx.activity supplies the activity that
            // UrlUtils.shorten needs.
            UrlUtils.shorten(Ctx.activity(ctx), linkUrl, url ->
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                intent.putExtra("sms_body", createCaptions(msg, url));
                ctx.startActivity(intent);
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
            // Without a link, createCaptions gets an empty link and only the caption counts
            // against the cap.
            intent.putExtra("sms_body", createCaptions(msg, linkUrl));
            ctx.startActivity(intent);
        }
    }

    /**
     * Worked case: a 150-character caption and a 20-character URL give a 21-character link (with
     * its space). 171 is over 160, so the ellipsis is added and the caption is cut to 160-21-1 =
     * 138, for 160 in total. A 100-character caption stays whole, because 121 fits and 139 is not
     * below 100.
     */
    private static String createCaptions(String caption, String linkUrl) {

        // A leading space separates the link from the caption; an empty or null link adds nothing.
        String link = LangUtils.isEmpty(linkUrl) ? "" : " " + linkUrl;

        int message_length = caption.length();

        int link_length = link.length();

        String ellipsis = "";

        if (message_length + link_length > MAX_SMS_LENGTH) {

            ellipsis = "\u2026";

        }

        int new_message_length = MAX_SMS_LENGTH - link_length - ellipsis.length();

        // The ellipsis is added only when the total is over the cap, so when nothing is cut the
        // cut length is at least the caption length and the caption is kept whole.
        if (new_message_length < message_length) {

            caption = caption.substring(0, new_message_length);
        }

        return caption + ellipsis + link;
    }

}
