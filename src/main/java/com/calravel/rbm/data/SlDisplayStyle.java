package com.calravel.rbm.data;

/**
 * A station layout's display style as the server spells it, e.g. "16x9_Medium", "FitWidth" or
 * "River".
 */
public class SlDisplayStyle {
    private static final int SMALL_WIDTH = 160;

    private final String value;

    public SlDisplayStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public StationLayout.DisplayStyle getDisplayStyle() {
        return StationLayout.DisplayStyle.parse(value);
    }

    public boolean isFitWidth() {
        return getDisplayStyle().aspectRatio == StationLayout.DisplayStyle.AspectRatio.FIT_WIDTH;
    }

    /** Small, medium and large images are 160, 320 and 640 px wide. */
    public int getImageWidth() {
        switch (getDisplayStyle().size) {
            case LARGE:
                return SMALL_WIDTH * 4;
            case MEDIUM:
                return SMALL_WIDTH * 2;
            default:
                return SMALL_WIDTH;
        }
    }

    public int getImageHeight() {
        final StationLayout.DisplayStyle.AspectRatio ratio = getDisplayStyle().aspectRatio;
        return getImageWidth() * ratio.height / ratio.width;
    }
}
