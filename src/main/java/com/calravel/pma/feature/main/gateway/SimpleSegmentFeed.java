/*
 * Plain holder behind SegmentFeed: the constructor stores the three collections as given and each
 * getter returns that same reference without copying.
 */
package com.calravel.pma.feature.main.gateway;

import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.rbm.data.Segment;

import java.util.List;
import java.util.Set;

class SimpleSegmentFeed implements SegmentFeed {
    private final List<Segment.ShortInfo> segments;
    private final List<String> filterCategories;
    private final Set<String> features;

    /**
     * Callers keep ownership of the passed collections; later changes to them show through the
     * getters, and null arguments are stored and returned as null.
     */
    SimpleSegmentFeed(List<Segment.ShortInfo> segments, List<String> filterCategories, Set<String> features) {
        this.segments = segments;
        this.filterCategories = filterCategories;
        this.features = features;
    }

    @Override
    public List<Segment.ShortInfo> getSegmentShortInfos() {
        return segments;
    }

    @Override
    public List<String> getFilterCriteria() {
        return filterCategories;
    }

    @Override
    public Set<String> getDisplayFeatures() {
        return features;
    }
}
