/*
 * Exposes a feed's segment summaries together with its filter criteria and display feature names.
 */
package com.calravel.pma.feature.main.enitity;

import com.calravel.rbm.data.Segment;

import java.util.List;
import java.util.Set;

public interface SegmentFeed {

    List<Segment.ShortInfo> getSegmentShortInfos();

    List<String> getFilterCriteria();

    Set<String> getDisplayFeatures();
}
