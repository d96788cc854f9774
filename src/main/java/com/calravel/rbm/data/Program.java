/*
 * Holds one on-demand program of a station: its id, title, logo and page URL, whether it can be
 * bookmarked, how its episodes are grouped, and its list of segments.
 */
package com.calravel.rbm.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An on-demand program of a station, with its segments (episodes), newest first.
 */
public class Program implements Serializable {

    public enum ProgramGroupingStyle {
        MONTH
    }

    private int id;
    private String title;
    private String programLogo;
    private String url;
    private boolean bookmarkable;
    /**
     * Starts empty, so both constructors leave a non-null list; getSegments hands out this same
     * list, so adding to it changes the program.
     */
    private List<Segment> segments = new ArrayList<>();
    /**
     * Null until setGroupingStyle is called; MONTH is the only style.
     */
    private ProgramGroupingStyle groupingStyle;

    public Program() {
    }

    /**
     * Sets only the title, leaving id at 0 and the other fields null or false.
     */
    public Program(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgramLogo() {
        return programLogo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBookmarkable() {
        return bookmarkable;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public void setGroupingStyle(ProgramGroupingStyle groupingStyle) {
        this.groupingStyle = groupingStyle;
    }
}
