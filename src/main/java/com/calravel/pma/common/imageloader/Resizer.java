package com.calravel.pma.common.imageloader;

import android.net.Uri;

import com.calravel.commons.lang.LangUtils;

import java.util.Locale;

/**
 * Asks the station server's images for a given size: the image scaled to the width and height,
 * cropped toward the justified edge, with room for text below it as a percentage of the height
 * and the overlay text, if any, drawn on it. These are query parameters of the image's URL.
 */
public final class Resizer {
    public enum ImageJustify {
        TOP, BOTTOM, NONE
    }

    private Resizer() {
    }

    /** An empty URL stays as it is. */
    public static String getResizedImageUrl(int width, int height, int textBelowPercentage, ImageJustify justify,
                                            String url, String textOverlay) {
        if (LangUtils.isEmpty(url)) {
            return url;
        }
        final Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .appendQueryParameter("textBelow", String.valueOf(textBelowPercentage))
                .appendQueryParameter("justify", justify.name().toLowerCase(Locale.US));
        if (LangUtils.isNotEmpty(textOverlay)) {
            builder.appendQueryParameter("text", textOverlay);
        }
        return builder.build().toString();
    }
}
