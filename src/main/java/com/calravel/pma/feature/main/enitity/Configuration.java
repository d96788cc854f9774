package com.calravel.pma.feature.main.enitity;

/** A station's own settings of the screens. */
public class Configuration {
    private final int donateBtnTintColor;
    private final int nowPlayingColor;

    public Configuration(int donateBtnTintColor, int nowPlayingColor) {
        this.donateBtnTintColor = donateBtnTintColor;
        this.nowPlayingColor = nowPlayingColor;
    }

    public Integer getDonateBtnTintColor() {
        return donateBtnTintColor;
    }

    /** The colour of the program on the now-playing view. */
    public int getNowPlayingColor() {
        return nowPlayingColor;
    }
}
