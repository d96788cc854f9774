package com.calravel.rbm.data;

import com.annimon.stream.function.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A section of a station's screen: its type ("HTML", "Playlist", "Grid", "NewsRivers", ...), the
 * screens it is meant for, how it shows its segments and where its segment feed is.
 */
public class StationLayout {
    public static final LayoutPredicate IS_NEWS_RIVERS = StationLayout::isNewsRivers;

    public enum AuthenticateMode {
        displayAuthenticated
    }

    private int sortOrder;
    private String layoutType;
    private String headerTitle;
    private String screenSize;
    private String orientation;
    private int sectionWidth;
    private String displayStyle;
    private String textOverlayPosition = "";
    private int verticalCount = 1;
    private int autoscrollDelay;
    private boolean fitWidth;
    private AuthenticateMode authenticateMode;
    private List<ElementOverlay> elementOverlays = new ArrayList<>();
    private String feedUrl;
    private String url;
    private Underwriting underwriting;

    public int getSortOrder() {
        return sortOrder;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /** "Small", "Medium", "Large" or "XLarge". */
    public String getScreenSize() {
        return screenSize;
    }

    /** "Landscape", "Portrait" or null. */
    public String getOrientation() {
        return orientation;
    }

    /** In px. */
    public int getSectionWidth() {
        return sectionWidth;
    }

    public SlDisplayStyle getDisplayStyle() {
        return new SlDisplayStyle(displayStyle);
    }

    public void setDisplayStyle(SlDisplayStyle displayStyle) {
        this.displayStyle = displayStyle.getValue();
    }

    /** "top", "bottom" or empty. */
    public String getTextOverlayPosition() {
        return textOverlayPosition;
    }

    public int getVerticalCount() {
        return verticalCount;
    }

    /** In seconds; 0 for none. */
    public int getAutoscrollDelay() {
        return autoscrollDelay;
    }

    public boolean isFitWidth() {
        return fitWidth;
    }

    public AuthenticateMode getAuthenticateMode() {
        return authenticateMode;
    }

    public List<ElementOverlay> getElementOverlays() {
        return elementOverlays;
    }

    public ElementOverlay searchThumbnailOverlay() {
        for (ElementOverlay overlay : elementOverlays) {
            if (overlay.type == ElementOverlay.Type.THUMBNAIL) {
                return overlay;
            }
        }
        return ElementOverlay.NO_OVERLAY;
    }

    public boolean isNewsRivers() {
        return "NewsRivers".equalsIgnoreCase(layoutType);
    }

    /** The RSS feed of the layout's segments; null for a layout without segments. */
    public String getFeedUrl() {
        return feedUrl;
    }

    /** The page that an HTML layout shows; null for other layouts. */
    public String getUrl() {
        return url;
    }

    public Underwriting getUnderwriting() {
        return underwriting;
    }

    public interface LayoutPredicate extends Predicate<StationLayout> {
        default LayoutPredicate negate() {
            return layout -> !test(layout);
        }
    }

    /**
     * A display style split into its aspect ratio and relative size, e.g. "16x9_Medium" or
     * "River_RiverLeft"; a missing part is UNKNOWN.
     */
    public static class DisplayStyle {
        public AspectRatio aspectRatio = AspectRatio.UNKNOWN;
        public RelativeSize size = RelativeSize.UNKNOWN;

        public enum AspectRatio {
            RATIO_1x1(1, 1), RATIO_4x3(4, 3), RATIO_16x9(16, 9), RECT(3, 2), FIT_WIDTH(16, 9), UNKNOWN(1, 1);

            final int width;
            final int height;

            AspectRatio(int width, int height) {
                this.width = width;
                this.height = height;
            }

            public int widthByHeight(int height) {
                return height * width / this.height;
            }
        }

        public enum RelativeSize {
            SMALL, MEDIUM, LARGE, RIVER_LEFT, RIVER_RIGHT, UNKNOWN
        }

        public static DisplayStyle parse(String value) {
            final DisplayStyle style = new DisplayStyle();
            for (String part : (value == null ? "" : value).split("_")) {
                final String name = part.matches("\\d+x\\d+") ? "RATIO_" + part
                        : part.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(Locale.US);
                for (AspectRatio ratio : AspectRatio.values()) {
                    if (ratio.name().equals(name)) style.aspectRatio = ratio;
                }
                for (RelativeSize size : RelativeSize.values()) {
                    if (size.name().equals(name)) style.size = size;
                }
            }
            return style;
        }
    }
}
