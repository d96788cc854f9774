package com.calravel.rbm.data;

import com.calravel.player.SbtMediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A piece of a station's content: a news item, an episode of a program, a link. Two segments are
 * equal when their id, title and URLs are.
 */
public class Segment implements Serializable {

    public enum Navigation {
        UNKNOWN, LIVE_SCREEN, NEWS_SCREEN, ONDEMAND_SCREEN, BOOKMARKS_SCREEN, SEARCH_SCREEN,
        STATIONS_SCREEN, ALARM_SCREEN, SLEEP_TIMER_SCREEN, HELP_AND_SUPPORT_SCREEN, AUTHORIZED_LOGIN,
        ALLEGIANCE_AUTHORIZED_LOGIN, VOICE_RECORDING, DONATION
    }

    public enum DisplayMethod {
        IN_BROWSER_LINK, IN_APP_LINK, IN_NEWS_RIVER_LINK, IN_APP_DESCRIPTION, UNSPECIFIED
    }

    private Integer id;
    private String title;
    private String url;
    private String videoUrl;
    private String audioUrl;
    private String imageUrl;
    private String segmentDescription;
    private String shortDescription;
    private Date airDate;
    private int originalLength;
    private List<String> authors = new ArrayList<>();
    private Program program;
    private boolean newsFeed;
    private boolean hidePlayer;
    private String pbsMmShowId;
    private String pbsMmAssetId;
    private String onDemandSource;
    private Set<String> displayFeatures = new HashSet<>();
    private List<String> filterCriteria = new ArrayList<>();
    private Navigation selectNavigation = Navigation.UNKNOWN;
    private DisplayMethod displayMethod = DisplayMethod.UNSPECIFIED;
    /** The player's item for a segment made from one (a video); not kept when the segment is serialized. */
    private transient SbtMediaItem sbtMediaItem;

    /** Null for a segment that stands for a whole program. */
    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** HTML. */
    public String getSegmentDescription() {
        return segmentDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    /** Null when unknown. */
    public Date getAirDate() {
        return airDate;
    }

    /** In seconds. */
    public void setOriginalLength(int originalLength) {
        this.originalLength = originalLength;
    }

    public void addAuthor(String author) {
        authors.add(author);
    }

    public String formatAuthors() {
        return String.join(", ", authors);
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    /** True for a segment of a news feed, false for an on-demand episode. */
    public boolean isNewsFeed() {
        return newsFeed;
    }

    public void setNewsFeed(boolean newsFeed) {
        this.newsFeed = newsFeed;
    }

    public boolean hasAudio() {
        return audioUrl != null && !audioUrl.isEmpty();
    }

    public boolean hasVideo() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public boolean isHidePlayer() {
        return hidePlayer;
    }

    public String getPbsMmShowId() {
        return pbsMmShowId;
    }

    public String getPbsMmAssetId() {
        return pbsMmAssetId;
    }

    /** Null when the segment is not on-demand content. */
    public String getOnDemandSource() {
        return onDemandSource;
    }

    /** The segment stands for the latest episode of its program. */
    public boolean isRBMOnDemandLastEpisode() {
        return "RBMOnDemandLastEpisode".equals(onDemandSource);
    }

    public Set<String> getDisplayFeatures() {
        return displayFeatures;
    }

    public void setDisplayFeatures(Set<String> displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    public List<String> getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(List<String> filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    public Navigation getSelectNavigation() {
        return selectNavigation;
    }

    public DisplayMethod getDisplayMethod() {
        return displayMethod;
    }

    public void setDisplayMethod(DisplayMethod displayMethod) {
        this.displayMethod = displayMethod;
    }

    public SbtMediaItem getSbtMediaItem() {
        return sbtMediaItem;
    }

    public void setSbtMediaItem(SbtMediaItem sbtMediaItem) {
        this.sbtMediaItem = sbtMediaItem;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Segment)) return false;
        final Segment s = (Segment) o;
        return Objects.equals(id, s.id) && Objects.equals(title, s.title) && Objects.equals(url, s.url)
                && Objects.equals(audioUrl, s.audioUrl) && Objects.equals(videoUrl, s.videoUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, url, audioUrl, videoUrl);
    }

    /**
     * What a list of a feed shows of a segment. A news item may have an airing window, from
     * startDate to endDate.
     */
    public static class ShortInfo {
        public String title;
        public boolean hasAudio;
        public boolean selected;
        public Collection<String> categories = new ArrayList<>();
        public Date startDate;
        public Date endDate;
        private String imageUrl;
        private String shortDescription;
        private String segmentDescription;

        public String getImageUrl() {
            return imageUrl;
        }

        /** The short description, else the description. */
        public String getSummary() {
            return shortDescription != null ? shortDescription : segmentDescription;
        }
    }
}
