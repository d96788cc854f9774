/*
 * Builds the Gson for the station server's JSON: dates are read and written with DATE_FORMAT, and
 * the two segment enums are read from the server's camel-case names through parse, which gives a
 * fallback constant for an unknown name instead of failing. Only reading is customised, so those
 * enums are written as their constant names, which parse also reads back unchanged.
 */
package com.calravel.rbm.impl;

import com.calravel.rbm.data.Segment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * The station server's JSON: dates as in RSS (RFC 822), and the segment enums in its spelling,
 * e.g. "InAppLink" for IN_APP_LINK.
 */
public final class Converters {
    public static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    private Converters() {
    }

    /**
     * Each call builds a new Gson instance.
     */
    public static Gson gson() {
        return new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .registerTypeAdapter(Segment.Navigation.class, new SegmentNavigationConverter())
                .registerTypeAdapter(Segment.DisplayMethod.class, new DisplayMethodConverter())
                .create();
    }

    /** An unknown or missing name gives the fallback. */
    static <E extends Enum<E>> E parse(Class<E> type, String value, E fallback) {
        // A lower-case letter followed by a capital gets an underscore, then everything is
        // upper-cased: "InAppLink" becomes "In_App_Link", then "IN_APP_LINK". Null becomes the
        // empty string, which matches no constant, so the fallback is returned.
        final String name = value == null ? "" : value.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(Locale.US);
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) return constant;
        }
        return fallback;
    }

    public static class SegmentNavigationConverter implements JsonDeserializer<Segment.Navigation> {
        public Segment.Navigation deserialize(String value) {
            // An unmatched name becomes UNKNOWN, the same value a segment starts with.
            return parse(Segment.Navigation.class, value, Segment.Navigation.UNKNOWN);
        }

        @Override
        public Segment.Navigation deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            return deserialize(json.getAsString());
        }
    }

    public static class DisplayMethodConverter implements JsonDeserializer<Segment.DisplayMethod> {
        public Segment.DisplayMethod deserialize(String value) {
            // An unmatched name becomes UNSPECIFIED, the same value a segment starts with.
            return parse(Segment.DisplayMethod.class, value, Segment.DisplayMethod.UNSPECIFIED);
        }

        @Override
        public Segment.DisplayMethod deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            return deserialize(json.getAsString());
        }
    }
}
