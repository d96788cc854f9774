/*
 * Turns an RSS feed into the feed's filter criteria, its display features and one segment per
 * item, read through the getters once parse returns. parse runs the platform SAX parser with a
 * fresh handler and turns any parse or conversion failure into an IOException. While parsing,
 * startElement and characters collect each element's text into one shared buffer. endElement
 * either records channel-level values or, inside an item, writes the value into a JsonObject under
 * a renamed field. At the item's end tag Gson reads that one JsonObject twice, once into a
 * ShortInfo and once into a Segment.
 */
package com.calravel.news;

import com.calravel.rbm.data.Segment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS segment feed. The channel's categories are the feed's filter criteria and its
 * displayFeature elements its display features. Each item becomes a news segment and the short
 * info that lists it: the RSS elements title, link, description, guid, pubDate, author and
 * category, and elements named as the segment's fields (imageUrl, audioUrl, videoUrl,
 * shortDescription, displayMethod, selectNavigation, displayFeature, filterCriterion, selected,
 * startDate, endDate, ...).
 */
public class NewsFeedHandler extends DefaultHandler {
    /**
     * Elements that may repeat in an item: each occurrence is appended to a JSON array instead of
     * replacing the previous value.
     */
    private static final List<String> LISTS = Arrays.asList("author", "category", "displayFeature", "filterCriterion");

    private final Gson gson;
    private final List<String> feedFilterCriteria = new ArrayList<>();
    private final Set<String> feedDisplayFeatures = new LinkedHashSet<>();
    /**
     * Insertion order is feed order; if two short infos compare equal, the later segment replaces
     * the earlier one while the entry keeps its first position.
     */
    private final Map<Segment.ShortInfo, Segment> segments = new LinkedHashMap<>();
    private final StringBuilder text = new StringBuilder();
    /**
     * Non-null only between an item's start and end tags; endElement uses this to tell channel
     * elements from item fields.
     */
    private JsonObject item;

    private NewsFeedHandler(Gson gson) {
        this.gson = gson;
    }

    public static NewsFeedHandler parse(InputStream in, Gson gson) throws IOException {
        final NewsFeedHandler handler = new NewsFeedHandler(gson);
        try {
            // A default factory is not namespace-aware, so the handler matches on qName, the
            // element name as written.
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } catch (SAXException | ParserConfigurationException | RuntimeException e) {
            // RuntimeException is wrapped too, because Gson conversion errors thrown from
            // endElement come out of this call.
            throw new IOException("Bad feed", e);
        }
        return handler;
    }

    public List<String> getFeedFilterCriteria() {
        // The live list is returned, not a copy.
        return feedFilterCriteria;
    }

    public Set<String> getFeedDisplayFeatures() {
        return feedDisplayFeatures;
    }

    /** The feed's items in order, each short info with its segment. */
    public Map<Segment.ShortInfo, Segment> getSegments() {
        return segments;
    }

    public List<Segment.ShortInfo> getShortInfos() {
        // A copy, so callers can change it without touching the map.
        return new ArrayList<>(segments.keySet());
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing here drops the whitespace between tags, so each element's value starts with its
        // own text.
        text.setLength(0);
        if ("item".equals(qName)) {
            item = new JsonObject();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may deliver one element's text in several chunks, so they are appended.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        final String value = text.toString().trim();
        text.setLength(0);
        if (item == null) {
            // Outside an item only these two channel elements count; repeated categories stay in
            // the list, while repeated display features collapse in the set.
            if ("category".equals(qName)) feedFilterCriteria.add(value);
            if ("displayFeature".equals(qName)) feedDisplayFeatures.add(value);
        } else if ("item".equals(qName)) {
            item.addProperty("newsFeed", true);
            // hasAudio is true exactly when a non-empty audioUrl element was stored for this item.
            item.addProperty("hasAudio", item.has("audioUrl"));
            // Both classes are filled from the same JSON; Gson ignores properties a class has no
            // field for.
            segments.put(gson.fromJson(item, Segment.ShortInfo.class), gson.fromJson(item, Segment.class));
            item = null;
        } else if (LISTS.contains(qName)) {
            final String name = fieldOf(qName);
            if (!item.has(name)) item.add(name, new JsonArray());
            // Even an empty value is appended; for example, two category elements "A" and "B" give
            // "categories": ["A","B"].
            item.getAsJsonArray(name).add(value);
        } else if (!value.isEmpty() && !("guid".equals(qName) && !value.matches("\\d+"))) {
            item.addProperty(fieldOf(qName), value);
        }
    }

    /**
     * Maps RSS element names to the segment's field names; any other name passes through
     * unchanged.
     */
    private static String fieldOf(String element) {
        switch (element) {
            case "link": return "url";
            case "description": return "segmentDescription";
            case "guid": return "id";
            case "pubDate": return "airDate";
            case "author": return "authors";
            case "category": return "categories";
            case "displayFeature": return "displayFeatures";
            case "filterCriterion": return "filterCriteria";
            default: return element;
        }
    }
}
