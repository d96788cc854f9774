package com.calravel.pma.feature.nowplaying.data;

/**
 * A song of a station's playlist, as the station server lists it.
 */
public class SongInfo {
    public String trackName;
    public String artistName;
    public String ensembles;
    public String conductor;
    public String composerName;
    public String thumbnailUrl;
}
