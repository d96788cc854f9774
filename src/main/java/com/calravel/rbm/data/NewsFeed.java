package com.calravel.rbm.data;

/**
 * A news feed (RSS) of a station.
 */
public class NewsFeed {
    private String url;

    public String getUrl() {
        return url;
    }
}
