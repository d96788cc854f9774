package com.calravel.player.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** YouTube links: recognising them and playing their video in the YouTube app. */
public class Youtube {
    private static final Pattern VIDEO = Pattern.compile(
            "^https?://(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/)|youtu\\.be/)([\\w-]{11})");

    public static boolean isYoutubeUrl(String url) {
        return findYoutubeId(url) != null;
    }

    /** The id of the video that the link plays; null when it is no YouTube video link. */
    public static String findYoutubeId(String url) {
        if (url == null) return null;
        final Matcher matcher = VIDEO.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Plays the video in the YouTube app, which needs no developer key (the key is for a player
     * inside this app); without the YouTube app, in the browser.
     */
    public static void startYoutubeVideo(Activity activity, String devKey, String videoId) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }
}
