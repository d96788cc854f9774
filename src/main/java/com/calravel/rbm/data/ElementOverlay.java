package com.calravel.rbm.data;

import android.webkit.URLUtil;

import com.calravel.commons.func.Function;

import java.util.function.Predicate;

/**
 * A station layout's override of a property of its segments: the value replaces the segment's own
 * value when the segment has none, or always when the overlay forces it.
 */
public class ElementOverlay {
    public static final ElementOverlay NO_OVERLAY = new ElementOverlay();

    public enum Type {
        MAIN_FILTER_CRITERIA, MAIN_DISPLAY_FEATURE, DISPLAY_FEATURE, FILTER_CRITERIA,
        SELECT_NAVIGATION, SELECT_DISPLAY_METHOD, THUMBNAIL
    }

    public Type type;
    public String value;
    public boolean forceOverride;

    public boolean isTypeSelectNavigation() {
        return type == Type.SELECT_NAVIGATION;
    }

    public boolean isTypeSelectDisplayMathod() {
        return type == Type.SELECT_DISPLAY_METHOD;
    }

    /** A thumbnail overlay: its value replaces the image when it is an image URL. */
    public String resolve(String url) {
        return URLUtil.isNetworkUrl(value) ? value : url;
    }

    public <T> T resolve(T current, Predicate<T> isDefault, Function<String, T> parse) {
        return forceOverride || isDefault.test(current) ? parse.apply(value) : current;
    }
}
