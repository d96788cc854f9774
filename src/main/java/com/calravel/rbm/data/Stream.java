package com.calravel.rbm.data;

/**
 * A live audio stream of a station.
 */
public class Stream {
    private String url;
    private Integer bitrate;
    private boolean isDefault;

    public String getUrl() {
        return url;
    }

    /** Kilobits per second; null when the server does not say. */
    public Integer getBitrate() {
        return bitrate;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
