package com.calravel.rbm.data;

import java.io.Serializable;

/**
 * A sponsor message of a station or layout: an audio or video preroll and a full-screen visual.
 */
public class Underwriting implements Serializable {
    private String prerollUrl;
    private String videoPrerollUrl;
    private String fullVisualUrl;

    public boolean hasAudioPreroll() {
        return isSet(prerollUrl);
    }

    public boolean hasVideoPreroll() {
        return isSet(videoPrerollUrl);
    }

    public boolean hasFullVisualAd() {
        return isSet(fullVisualUrl);
    }

    /** The audio preroll. */
    public String getPrerollUrl() {
        return prerollUrl;
    }

    private static boolean isSet(String url) {
        return url != null && !url.isEmpty();
    }
}
