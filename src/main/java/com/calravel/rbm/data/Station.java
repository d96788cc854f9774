package com.calravel.rbm.data;

import com.calravel.pra.migration.Migration;
import com.calravel.rbm.PushNotificationTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * A station of the station group, with its streams, feeds and the layouts of its screens. Two
 * stations are equal when their ids are.
 */
public class Station {
    private int id;
    private String name;
    private String url;
    private String facebookAccount;
    private String twitterAccount;
    private String headerLogoUrl;
    private String activeHeaderLogoUrl;
    private String channelActiveLogo;
    private String channelInactiveLogo;
    private String logoChromecastUrl;
    private String fullLargeLogoUrl;
    private String renewalUrl;
    private String onDemandSource;
    private String stationChannelOrder;
    private List<Stream> streams = new ArrayList<>();
    private List<NewsFeed> newsFeeds;
    private List<StationLayout> stationLayouts = new ArrayList<>();
    private List<PushNotificationTopic> pushNotificationTopics = new ArrayList<>();
    private Underwriting underwriting;
    private Migration.Notice appMigration;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFacebookAccount() {
        return facebookAccount;
    }

    public String getTwitterAccount() {
        return twitterAccount;
    }

    public String getHeaderLogoUrl() {
        return headerLogoUrl;
    }

    public String getActiveHeaderLogoUrl() {
        return activeHeaderLogoUrl;
    }

    public String getChannelActiveLogo() {
        return channelActiveLogo;
    }

    public String getChannelInactiveLogo() {
        return channelInactiveLogo;
    }

    public String getLogoChromecastUrl() {
        return logoChromecastUrl;
    }

    public String getFullLargeLogoUrl() {
        return fullLargeLogoUrl;
    }

    public String getRenewalUrl() {
        return renewalUrl;
    }

    /** "None" when the station has no on-demand content. */
    public String getOnDemandSource() {
        return onDemandSource;
    }

    public String getStationChannelOrder() {
        return stationChannelOrder;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    /** The stream marked default, else the first; null when the station has none. */
    public Stream getDefaultStream() {
        for (Stream stream : streams) {
            if (stream.isDefault()) {
                return stream;
            }
        }
        return streams.isEmpty() ? null : streams.get(0);
    }

    /** Null when the station has no news feeds. */
    public List<NewsFeed> getNewsFeeds() {
        return newsFeeds;
    }

    public List<StationLayout> getStationLayouts() {
        return stationLayouts;
    }

    /** The first news rivers layout; null when there is none. */
    public StationLayout findNewsRivers() {
        for (StationLayout layout : stationLayouts) {
            if (layout.isNewsRivers()) {
                return layout;
            }
        }
        return null;
    }

    public List<PushNotificationTopic> getPushNotificationTopics() {
        return pushNotificationTopics;
    }

    public Underwriting getUnderwriting() {
        return underwriting;
    }

    /** The station's notice that its listeners move to another app; null when none. */
    public Migration.Notice getAppMigration() {
        return appMigration;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Station && ((Station) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
