package com.calravel.rbm.data;

import java.io.Serializable;

/**
 * A sponsor message of a station or layout: an audio or video preroll, a full-screen visual and a
 * banner. A live-stream ad service hands out visual ones of its own, shown for some seconds.
 */
public class Underwriting implements Serializable {
    private String prerollUrl;
    private String videoPrerollUrl;
    private String fullVisualUrl;
    private String bannerUrl;
    private String campaign;
    private Integer duration;

    public Underwriting() {
    }

    /** A full-screen visual ad of an ad service, shown for {@code duration} seconds (null: default). */
    public Underwriting(String campaign, String fullVisualUrl, Integer duration) {
        this.campaign = campaign;
        this.fullVisualUrl = fullVisualUrl;
        this.duration = duration;
    }

    public boolean hasAudioPreroll() {
        return isSet(prerollUrl);
    }

    public boolean hasVideoPreroll() {
        return isSet(videoPrerollUrl);
    }

    public boolean hasFullVisualAd() {
        return isSet(fullVisualUrl);
    }

    public boolean hasBanner() {
        return isSet(bannerUrl);
    }

    /** The audio preroll. */
    public String getPrerollUrl() {
        return prerollUrl;
    }

    public String getVideoPrerollUrl() {
        return videoPrerollUrl;
    }

    public String getFullVisualUrl() {
        return fullVisualUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /** The ad's name for the metrics; null for the station's own underwriting. */
    public String getCampaign() {
        return campaign;
    }

    /** Seconds that a visual without a preroll stays; null when not given. */
    public Integer getDuration() {
        return duration;
    }

    private static boolean isSet(String url) {
        return url != null && !url.isEmpty();
    }
}
