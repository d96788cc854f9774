package com.calravel.pma.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.adapters.stationlayout.HolderContext;
import com.calravel.adapters.stationlayout.ListItem;
import com.calravel.adapters.stationlayout.RssGridState;
import com.calravel.adapters.stationlayout.holders.HtmlHolder;
import com.calravel.adapters.stationlayout.holders.PlaylistHolder;
import com.calravel.adapters.stationlayout.holders.RssHolder;
import com.calravel.commons.lang.LangUtils;
import com.calravel.model.FavoriteItem;
import com.calravel.model.FavoriteManger;
import com.calravel.model.StationLayouts;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a station's layouts, as chosen for this screen, as rows of a parent: each under a header
 * with the layout's title, an HTML layout as its page, a playlist layout as the station's recent
 * songs, and a layout with a segment feed as a grid of the feed. A layout's state (its feed as it
 * loads, the grid's scroll and filter) lives as long as the adapter. The station's favorite
 * programs, when the listener shows them, are a row at their layout position.
 */
public class StationLayoutAdapter {
    private final Context context;
    private final HolderContext holderContext;
    private final List<ListItem<StationLayout>> items = new ArrayList<>();
    private final List<Holder> holders = new ArrayList<>();

    public StationLayoutAdapter(Context context, Station station, List<StationLayout> layouts) {
        this.context = context;
        holderContext = new HolderContext(station);
        for (StationLayout layout : StationLayouts.selectForConfiguration(layouts, context)) {
            items.add(new ListItem<>(layout, layout.getFeedUrl() != null ? new RssGridState(station, layout) : null));
        }
    }

    /**
     * Puts the rows above the parent's other children, in place of the rows that an earlier call
     * put there with the same marker.
     */
    public void populateAtopOf(ViewGroup parent, Object marker) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (parent.getChildAt(i).getTag() == marker) {
                parent.removeViewAt(i);
            }
        }
        holders.clear();
        final FavoriteManger favorites = App.ctx().model().getFavoriteManger(holderContext.station);
        int index = 0;
        int shown = 0;
        for (ListItem<StationLayout> item : items) {
            final Holder holder = createHolder(parent, item);
            if (holder == null) {
                continue;
            }
            if (shown++ == favorites.getLayoutPosition()) {
                index = addFavorites(parent, marker, favorites, index);
            }
            if (LangUtils.isNotEmpty(item.value.getHeaderTitle())) {
                final TextView header = (TextView) LayoutInflater.from(context).inflate(R.layout.item_live_header, parent, false);
                header.setText(item.value.getHeaderTitle());
                header.setTag(marker);
                parent.addView(header, index++);
            }
            holder.itemView.setTag(marker);
            parent.addView(holder.itemView, index++);
            holder.update(item);
            holders.add(holder);
        }
        if (shown <= favorites.getLayoutPosition()) {
            addFavorites(parent, marker, favorites, index);
        }
    }

    /** Puts the favorites row at the index when they are shown; returns the index after it. */
    private int addFavorites(ViewGroup parent, Object marker, FavoriteManger favorites, int index) {
        final List<FavoriteItem> items = favorites.getFavorites();
        if (!favorites.isEnabled() || items.isEmpty()) {
            return index;
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        final TextView header = (TextView) inflater.inflate(R.layout.item_live_header, parent, false);
        header.setText(R.string.settings_favorites);
        header.setTag(marker);
        parent.addView(header, index++);
        final View row = inflater.inflate(R.layout.item_live_favorites, parent, false);
        final ViewGroup list = row.findViewById(R.id.favorite_items);
        for (FavoriteItem item : items) {
            final View view = inflater.inflate(R.layout.item_live_favorite, list, false);
            ((TextView) view.findViewById(R.id.title)).setText(item.title);
            ImageLoader.getInstance().displayImage(item.thumbUrl, (ImageView) view.findViewById(R.id.image));
            view.setOnClickListener(v -> ProgramDetailsActivity.start(context, item.program));
            list.addView(view);
        }
        row.setTag(marker);
        parent.addView(row, index++);
        return index;
    }

    public void onResume() {
        for (Holder holder : holders) {
            holder.onResume();
        }
    }

    public void onPause() {
        for (Holder holder : holders) {
            holder.onPause();
        }
    }

    /** Null for a layout that has nothing to show. */
    private Holder createHolder(ViewGroup parent, ListItem<StationLayout> item) {
        if ("HTML".equalsIgnoreCase(item.value.getLayoutType())) {
            return item.value.getUrl() != null ? new HtmlHolder(parent) : null;
        } else if ("Playlist".equalsIgnoreCase(item.value.getLayoutType())) {
            return new PlaylistHolder(parent, holderContext);
        }
        return item.getExtra() != null ? new RssHolder(parent, holderContext) : null;
    }
}
