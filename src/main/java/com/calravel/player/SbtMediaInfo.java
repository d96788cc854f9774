package com.calravel.player;

import android.net.Uri;

/** What an item shows: title, subtitle, description, image, duration and its ad markers. */
public class SbtMediaInfo {
    private String title;
    private String subtitle;
    private CharSequence description;
    private Uri imageUri;
    private Long duration;
    private long[] adGroupMarkers;

    public SbtMediaInfo title(String title) {
        this.title = title;
        return this;
    }

    public SbtMediaInfo subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public SbtMediaInfo description(CharSequence description) {
        this.description = description;
        return this;
    }

    /** An empty or null URL leaves the item with no image. */
    public SbtMediaInfo imageUrl(String imageUrl) {
        this.imageUri = imageUrl == null || imageUrl.isEmpty() ? null : Uri.parse(imageUrl);
        return this;
    }

    /** The positions of the ads within the item, in ms; null for none. */
    public SbtMediaInfo setAdGroupMarkers(long[] adGroupMarkers) {
        this.adGroupMarkers = adGroupMarkers;
        return this;
    }

    /** The engine sets it once the item is loaded. */
    public SbtMediaInfo duration(Long duration) {
        this.duration = duration;
        return this;
    }

    public String title() {
        return title;
    }

    public String subtitle() {
        return subtitle;
    }

    public Uri imageUri() {
        return imageUri;
    }

    /** In ms; null while unknown. */
    public Long duration() {
        return duration;
    }
}
