/*
 * Builds segment feeds from segment summaries, taking filter criteria and display features from a
 * news feed handler when one is given and empty collections otherwise, and also hands out one
 * shared empty feed.
 */
package com.calravel.pma.feature.main.gateway;

import com.calravel.news.NewsFeedHandler;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.rbm.data.Segment;

import java.util.Collections;
import java.util.List;

public class SegmentFeedProvider {

    public static SegmentFeed create(NewsFeedHandler newsFeedHandler, List<Segment.ShortInfo> infos) {
        // A null handler is accepted; the feed then carries the infos with no criteria or
        // features.
        if (newsFeedHandler != null) {
            return new SimpleSegmentFeed(
                    infos,
                    newsFeedHandler.getFeedFilterCriteria(),
                    newsFeedHandler.getFeedDisplayFeatures()
            );
        } else {
            return new SimpleSegmentFeed(
                    infos,
                    Collections.emptyList(),
                    Collections.emptySet()
            );
        }
    }

    public static SegmentFeed emptyFeed() {
        return Lazy.EMPTY;
    }

    /**
     * Holder class, so EMPTY is built only when first accessed.
     */
    public static class Lazy {
        public static final SegmentFeed EMPTY = new SimpleSegmentFeed(Collections.emptyList(), Collections.emptyList(),
                Collections.emptySet());
    }
}
