/*
 * Combines display features and filter criteria from a segment or segment feed with overlays in a
 * station layout. getFilterCriteria returns criteria for the main screen, giving the FilterPanel
 * overlay's resolve method the feed's criteria plus an overlay-based fallback, while
 * resolveDisplayFeatures edits a segment in place. Overlays are matched by type and by value
 * against the literal names FilterPanel and NewsRiverHeader.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.commons.func.Function;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.rbm.data.ElementOverlay;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.StationLayout;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Resolve and override display features for segment.
 */
public class DisplayFeatureResolver {

    /**
     * @see #resolveDisplayFeatures
     */
    public static List<String> getFilterCriteria(StationLayout stationLayout, SegmentFeed responseFromSegments) {
        // Fallback of all MAIN_FILTER_CRITERIA overlay values; it ignores its argument and
        // rebuilds the list on each call.
        Function<String, List<String>> alternate = overlayValue -> stationLayout.getElementOverlays().stream()
                .filter(it -> it.type == ElementOverlay.Type.MAIN_FILTER_CRITERIA)
                .map(it -> it.value)
                .collect(Collectors.toList());

        // Feed criteria count only if the feed lists FilterPanel as a display feature; a null feed
        // gives an empty list.
        List<String> fromSegments =
                responseFromSegments != null &&
                        responseFromSegments.getDisplayFeatures().contains("FilterPanel") ?
                        responseFromSegments.getFilterCriteria() :
                        Collections.emptyList();

        // With no MAIN_DISPLAY_FEATURE overlay named FilterPanel the feed criteria are returned as
        // is; otherwise that overlay's resolve receives them, the isEmpty test and the fallback.
        return stationLayout.getElementOverlays().stream()
                .filter(it -> it.type == ElementOverlay.Type.MAIN_DISPLAY_FEATURE && it.value != null &&
                        "FilterPanel".contentEquals(it.value))
                .findAny()
                .map((ElementOverlay filterPanelOverlay) ->
                        filterPanelOverlay.resolve(fromSegments, List::isEmpty, alternate))
                .orElse(fromSegments);
    }

    /**
     * Adds the news river header and filter panel features from the station layout overlays
     * when the segment has no display features of its own or the overlay forces an override.
     */
    public static void resolveDisplayFeatures(Segment segment, StationLayout stationLayout) {
        Optional<ElementOverlay> filterPanel =
                stationLayout.getElementOverlays().stream()
                        .filter(it ->
                                it.type == ElementOverlay.Type.DISPLAY_FEATURE &&
                                        it.value != null &&
                                        it.value.contentEquals("FilterPanel")
                        ).findFirst();

        Optional<ElementOverlay> newsRiver =
                stationLayout.getElementOverlays().stream()
                        .filter(it ->
                                it.type == ElementOverlay.Type.DISPLAY_FEATURE &&
                                        it.value != null &&
                                        it.value.contentEquals("NewsRiverHeader")
                        ).findFirst();

        Set<String> incomingFeatures = segment.getDisplayFeatures();
        Set<String> features = new HashSet<>(incomingFeatures);

        // Checked on the incoming set before anything is added, so adding NewsRiverHeader does not
        // block FilterPanel.
        boolean displayFeaturesAbsent = incomingFeatures.isEmpty();

        // Added if the segment had no features and the overlay exists, or if the overlay forces
        // it; a segment with {Video} and an unforced overlay gets nothing.
        if ((displayFeaturesAbsent && newsRiver.isPresent()) ||
                newsRiver.map(it -> it.forceOverride).orElse(false)) {
            //add news river header to features
            features.add("NewsRiverHeader");
        }

        if ((displayFeaturesAbsent && filterPanel.isPresent()) ||
                filterPanel.map(it -> it.forceOverride).orElse(false)) {
            //add filter to features
            features.add("FilterPanel");
            // Only here are criteria replaced, by every FILTER_CRITERIA value in layout order;
            // otherwise the segment keeps its own.
            List<String> criteria = stationLayout.getElementOverlays().stream()
                    .filter(it -> it.type == ElementOverlay.Type.FILTER_CRITERIA)
                    .map(it -> it.value)
                    .collect(Collectors.toList());
            segment.setFilterCriteria(criteria);
        }

        segment.setDisplayFeatures(features);
    }
}
