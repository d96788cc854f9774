package com.calravel.pma.app.navigation;

import android.net.Uri;

import com.calravel.commons.lang.LangUtils;
import com.calravel.model.Model;
import com.calravel.rbm.data.Station;

import java.util.Optional;
import java.util.function.Function;

public final class NavUtils {
    private NavUtils() {
    }

    /** The property of the station on the live screen, or the main station's when that one has none. */
    public static String getCurrentOrMainStationProp(Model model, Function<Station, String> prop) {
        final String value = prop.apply(model.getLiveSelectedStation());
        return LangUtils.isNotEmpty(value) ? value : prop.apply(model.getPrimaryStation());
    }

    /** The URL with http:// added when it has no scheme; empty for a blank one. */
    public static Optional<String> fixUrl(String url) {
        if (url == null || url.trim().isEmpty()) return Optional.empty();
        final String trimmed = url.trim();
        return Optional.of(Uri.parse(trimmed).getScheme() == null ? "http://" + trimmed : trimmed);
    }
}
