/*
 * Shows segment short infos as article cards in a RecyclerView. The cards are backed by a
 * SegmentCategoryFilter that holds the full list and its filtered subset. Item count, binding and
 * view type all read the filtered list, so filtering through getFilter changes which cards appear.
 * A card's view type is the ordinal of an ArticleThumbView.Style chosen from the display style and
 * the segment, and onCreateViewHolder maps that ordinal back to a Style to build the card. Binding
 * sets text, image, audio icon, click handler and colors from the segment's current airing state.
 */
package com.calravel.pma.feature.rivers.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.main.view.SegmentCategoryFilter;
import com.calravel.pma.feature.rivers.view.ArticleThumbView.Style;
import com.calravel.rbm.data.AiringState;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.StationLayout;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> implements Filterable {
    private final StationLayout.DisplayStyle displayStyle;
    /**
     * The filter is built with this adapter and the full list, and the adapter reads every
     * position from its filtered segments.
     */
    private final SegmentCategoryFilter filter;
    private final OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Segment.ShortInfo shortInfo);
    }

    public ArticleAdapter(List<Segment.ShortInfo> segments, StationLayout.DisplayStyle displayStyle, OnItemClickListener onItemClickListener) {
        filter = new SegmentCategoryFilter(this, segments);
        this.displayStyle = displayStyle;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // This reverses getItemViewType, which works because view types are always Style ordinals.
        Style style = Style.values()[viewType];
        ArticleThumbView view = new ArticleThumbView(context, style, displayStyle.aspectRatio);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Left and right list rows are stacked with a 1dp top gap. Tiles get twice the tile
        // spacing on top and both sides, with no bottom margin.
        if (style.isListItem()) {
            layoutParams.setMargins(0, Ui.dp2px(context, 1), 0, 0);
        } else {
            int space = context.getResources().getDimensionPixelSize(R.dimen.rivers__tile_spacing);
            layoutParams.setMargins(2 * space, 2 * space, 2 * space, 0);
        }
        view.setLayoutParams(layoutParams);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        holder.bind(getSegmentShortInfo(position), onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return filter.getFilteredSegments().size();
    }

    @Override
    public int getItemViewType(int position) {
        Segment.ShortInfo shortInfo = getSegmentShortInfo(position);
        Style style = evaluateStyle(displayStyle, shortInfo);
        return style.ordinal();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    private Segment.ShortInfo getSegmentShortInfo(int position) {
        // The position indexes the filtered list, not the list passed to the constructor.
        return filter.getFilteredSegments().get(position);
    }

    private static Style evaluateStyle(StationLayout.DisplayStyle displayStyle, Segment.ShortInfo segment) {
        // The checks run in order. A river-right or river-left size applies to every item;
        // otherwise a missing image URL gives NO_THUMB, a selected segment gives LARGE_THUMB, and
        // anything else gives DEFAULT. For example, size RIVER_LEFT with an empty image URL still
        // gives LEFT.
        return displayStyle.size == StationLayout.DisplayStyle.RelativeSize.RIVER_RIGHT ? Style.RIGHT
                : displayStyle.size == StationLayout.DisplayStyle.RelativeSize.RIVER_LEFT ? Style.LEFT
                : LangUtils.isEmpty(segment.getImageUrl()) ? Style.NO_THUMB
                : segment.selected ? Style.LARGE_THUMB
                : Style.DEFAULT;
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is read once per holder from a boolean resource. The audio icon shows only when
         * this flag is true and the segment has audio.
         */
        private final boolean mShowAudioIcon;

        ArticleViewHolder(ArticleThumbView itemView) {
            super(itemView);
            mShowAudioIcon = itemView.getResources().getBoolean(R.bool.showAudioIcon);
        }

        public void bind(Segment.ShortInfo shortInfo, OnItemClickListener onItemClickListener) {
            ArticleThumbView itemView = (ArticleThumbView) this.itemView;
            itemView.setTitle(shortInfo.title);
            itemView.setImage(shortInfo.getImageUrl());
            itemView.setText(Ui.fromHtml(shortInfo.getSummary()));
            itemView.setDisplayAudioIcon(mShowAudioIcon && shortInfo.hasAudio);
            // The listener is replaced on each bind, so a recycled view reports the segment it
            // currently shows.
            itemView.setOnClickListener(view -> onItemClickListener.onItemClick(shortInfo));
            // Colors are set on every bind, so a recycled card does not keep the previous item's
            // airing colors. A segment with no airing state gets the default colors.
            AiringState.now(shortInfo)
                    .ifPresentOrElse(this::setColorsFor, this::setDefaultColors);
        }

        private void setColorsFor(AiringState airingState) {
            switch (airingState) {
                case EXPIRED:
                    setColors(R.color.river_card_expired_background,
                            R.color.river_card_expired_text_primary,
                            R.color.river_card_expired_text_secondary);
                    break;
                case ENABLED:
                    setColors(R.color.river_card_enabled_background,
                            R.color.river_card_enabled_text_primary,
                            R.color.river_card_enabled_text_secondary);
                    break;
                case FUTURE:
                    setColors(R.color.river_card_future_background,
                            R.color.river_card_future_text_primary,
                            R.color.river_card_future_text_secondary);
                    break;
            }
        }

        private void setDefaultColors() {
            setColors(R.color.river_card_background,
                    R.color.river_card_text_primary,
                    R.color.river_card_text_secondary);
        }

        /**
         * All three arguments are color resource ids. The background id is applied as a background
         * resource.
         */
        private void setColors(int colorBackground, int colorTitle, int colorDescription) {
            ArticleThumbView itemView = (ArticleThumbView) this.itemView;
            itemView.setBackgroundResource(colorBackground);
            itemView.setTitleColor(colorTitle);
            itemView.setTextColor(colorDescription);
        }
    }
}
