/*
 * Feeds a grid of segment cells for one station layout, taking the visible items from a
 * SegmentCategoryFilter instead of a list of its own. The filter is built with this adapter and
 * the full segment list. Both the count and each bind read the filter's current filtered list, so
 * running the filter changes what the grid shows. A tap hands the layout and the segment's short
 * info to OnSegmentClickHelper.
 */
package com.calravel.adapters.stationlayout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.component.RssItem;
import com.calravel.pma.app.navigation.OnSegmentClickHelper;
import com.calravel.pma.feature.main.view.SegmentCategoryFilter;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.StationLayout;

import java.util.List;

/** The cells of a layout's segment grid, narrowed by category through its filter; a tap opens the segment. */
public class RssGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Context context;
    private final StationLayout stationLayout;
    private final SegmentCategoryFilter filter;

    public RssGridAdapter(Context context, StationLayout stationLayout, List<Segment.ShortInfo> segments) {
        this.context = context;
        this.stationLayout = stationLayout;
        // The filter receives this adapter and the full list; the adapter keeps no copy of the
        // segments.
        filter = new SegmentCategoryFilter(this, segments);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new RssItem(context, stationLayout)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes the filtered list, the same list getItemCount measures.
        final Segment.ShortInfo info = filter.getFilteredSegments().get(position);
        ((RssItem) holder.itemView).bind(stationLayout, info);
        // The listener captures this bind's info, so a recycled cell opens the segment it
        // currently shows.
        holder.itemView.setOnClickListener(v -> OnSegmentClickHelper.handleSegmentClick(context, stationLayout, info));
    }

    @Override
    public int getItemCount() {
        return filter.getFilteredSegments().size();
    }

    @Override
    public Filter getFilter() {
        // The same filter instance is returned every time, so the chosen category stays with this
        // adapter.
        return filter;
    }
}
