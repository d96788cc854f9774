/*
 * Narrows a list of segment summaries to those whose categories contain the filter text, for use
 * with a RecyclerView adapter. performFiltering builds a new list from the unchanged source list,
 * and publishResults copies that list into the shared filtered list in place and tells the adapter
 * to redraw, so the adapter should read its rows from getFilteredSegments.
 */
package com.calravel.pma.feature.main.view;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Segment;

import java.util.ArrayList;
import java.util.List;

public class SegmentCategoryFilter extends Filter {
    private final RecyclerView.Adapter adapter;
    private final List<Segment.ShortInfo> segments;
    private final List<Segment.ShortInfo> filtered;

    public SegmentCategoryFilter(RecyclerView.Adapter adapter, List<Segment.ShortInfo> segments) {
        this.adapter = adapter;
        this.segments = segments;
        this.filtered = new ArrayList<>(segments);
    }

    /**
     * The Android Filter framework runs this off the main thread, so it only reads segments and
     * returns a fresh list rather than touching the shared one.
     */
    @Override
    protected FilterResults performFiltering(CharSequence filter) {
        final var filteredList = new ArrayList<Segment.ShortInfo>();
        // A null or empty constraint restores every segment.
        if (LangUtils.isEmpty(filter)) {
            filteredList.addAll(segments);
        } else {
            final var filterString = filter.toString();
            for (var segment : segments) {
                if (segment.categories.contains(filterString))
                    filteredList.add(segment);
            }
        }
        final var result = new FilterResults();
        result.values = filteredList;
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Clearing and refilling keeps the same list object that getFilteredSegments hands out.
        filtered.clear();
        filtered.addAll((List<Segment.ShortInfo>) results.values);
        adapter.notifyDataSetChanged();
    }

    public List<Segment.ShortInfo> getFilteredSegments() {
        return filtered;
    }
}
