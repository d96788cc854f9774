/*
 * Shows a station layout's RSS segment feed as a grid that can be filtered and can scroll on its
 * own. Each update either draws data that is already available or shows a progress bar and passes
 * this holder, as the Consumer, to AsyncExtra, so a feed delivered later arrives through accept
 * and is drawn with a fade-in. Drawing sizes the grid, replaces the adapter, reattaches the filter
 * chips and restarts autoscroll. Scroll position and the chosen filter live in the shared
 * RssGridState, so a rebound holder restores them.
 */
package com.calravel.adapters.stationlayout.holders;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.adapters.stationlayout.HolderContext;
import com.calravel.adapters.stationlayout.ListItem;
import com.calravel.adapters.stationlayout.RssGridAdapter;
import com.calravel.adapters.stationlayout.RssGridState;
import com.calravel.async.AsyncExtra;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.RssItem;
import com.calravel.databinding.ItemLiveRssBinding;
import com.calravel.pma.core.view.Holder;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.utils.LogUtils;

import java.util.Collections;
import java.util.List;

public class RssHolder extends Holder implements Consumer<SegmentFeed>, DefaultActivityLifecycleCallbacks {
    private final ItemLiveRssBinding vb;
    private final RecyclerView gridView;
    /**
     * Per-item state shared with the adapter item. It stores the scroll position, the filter index
     * and the layout, and is replaced on every update.
     */
    RssGridState mState;
    /**
     * Saves the first visible position and its pixel offset into mState each time the scroll state
     * changes, so update can restore them through scrollToPositionWithOffset. The cast works
     * because GridLayoutManager extends LinearLayoutManager.
     */
    final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            final int position = layoutManager.findFirstVisibleItemPosition();
            final View view = layoutManager.getChildAt(0);
            if (view == null) {
                return;
            }
            final int scrollDx = view.getLeft();
            LogUtils.v(TAG, "#onScrollStateChanged,position = [" + position + "], scrollDx = [" + scrollDx + "]");
            mState.scrollDx = scrollDx;
            mState.position = position;
        }
    };
    private final Autoscroll autoscroll;

    static final String TAG = "RssHolder";

    public RssHolder(ViewGroup parent, HolderContext holderContext) {
        super(R.layout.item_live_rss, parent);
        vb = ItemLiveRssBinding.bind(itemView);
        gridView = vb.newsGridView;
        gridView.addOnScrollListener(onScrollListener);
        gridView.setVerticalScrollBarEnabled(false);
        autoscroll = new Autoscroll();
    }
    

    @Override
    public void update(ListItem<StationLayout> item) {
        final StationLayout stationLayout = item.value;
        final RssGridState extra = (RssGridState) item.getExtra();
        final boolean needToUseNewData = extra.requestData();
        // mState is reassigned before showGrid and updateFilter run, because both read and write
        // it.
        mState = (RssGridState) AsyncExtra.refresh(mState, extra, this);

        // If no data is available yet, the grid is hidden and its height is still set to the final
        // size (one row in fit-width mode, verticalCount rows otherwise), so the row keeps its
        // size while the progress bar shows.
        if (needToUseNewData) {
            showGrid(stationLayout, extra.getData());
        } else {
            Ui.setDisplaying(vb.filter, false);
            // The listeners are cleared so the hidden filter cannot change mState.filterPos while
            // the data loads.
            vb.filter.setOnCancelListener(null);
            vb.filter.setOnItemSelectListener(null);
            vb.progressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
            final ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.height = stationLayout.isFitWidth()
                    ? (int) RssItem.resolveLayoutHeight(stationLayout)
                    : (int) (RssItem.resolveLayoutHeight(stationLayout) * stationLayout.getVerticalCount());
        }
        ((GridLayoutManager) gridView.getLayoutManager()).scrollToPositionWithOffset(extra.position, extra.scrollDx);
    }

    /**
     * Shows the filter only when DisplayFeatureResolver returns criteria. A filterPos of -1 means
     * no selection; any other value is re-applied to the new adapter, so a choice survives a
     * rebind. It must run after the adapter is set, since it casts that adapter to Filterable.
     */
    private void updateFilter(StationLayout stationLayout, SegmentFeed segmentFeed) {
        final List<String> filterItems = DisplayFeatureResolver.getFilterCriteria(stationLayout, segmentFeed);
        final boolean show = !filterItems.isEmpty();
        Ui.setDisplaying(vb.filter, show);

        if (show) {
            vb.filter.setItems(filterItems);
            final int filterPos = mState.filterPos;
            final Filter filter = ((Filterable) vb.newsGridView.getAdapter()).getFilter();

            if (filterPos != -1) {
                vb.filter.setChecked(filterPos, true);
                filter.filter(filterItems.get(filterPos));
            }
            vb.filter.setOnItemSelectListener(((value, position) -> {
                filter.filter(value);
                mState.filterPos = position;
            }));
            vb.filter.setOnCancelListener(() -> {
                filter.filter(null);
                mState.filterPos = -1;
            });
        }
    }

    @Override
    public void accept(SegmentFeed segmentFeed) {
        animatedUpdateWith(segmentFeed);
    }

    /**
     * Fires for every activity in the app, so it acts only for the activity hosting this view,
     * which stops autoscroll and drops the callbacks that showGrid registered.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == getContext()) {
            autoscroll.stop();
            App.ctx().unregisterActivityLifecycleCallbacks(this);
        }
    }

    private Context getContext() {
        return itemView.getContext();
    }

    private void updLayoutManager(StationLayout stationLayout, List<Segment.ShortInfo> segments) {
        if (stationLayout.isFitWidth()) {
            updLayoutManagerFitWidth(stationLayout, segments.size());
        } else {
            updLayoutManagerScroll(stationLayout);
        }
    }

    /**
     * Picks the column count from the screen width and caps it at the item count. For example,
     * width 1080 and itemWidth 360 give 3 columns; 7 items then need 3 rows, and with
     * verticalCount 2 the height is itemHeight*2 plus dp2px(2/3.5). A fit-width display style
     * divides the width by itself, giving one column.
     */
    private void updLayoutManagerFitWidth(StationLayout stationLayout, int itemCount) {
        gridView.setHorizontalScrollBarEnabled(false);
        final float itemHeight = RssItem.resolveLayoutHeight(stationLayout);
        final float itemWidth = RssItem.resolveLayoutWidth(stationLayout);
        final int verticalCount = stationLayout.getVerticalCount();

        final DisplayMetrics dm = Ctx.res().getDisplayMetrics();
        final float width = dm.widthPixels;
        int spanCount = (int) (width / (stationLayout.getDisplayStyle().isFitWidth() ? width : itemWidth));

        if (itemCount > 0 && itemCount < spanCount) {
            spanCount = itemCount;
        }

        final int rowCount = (int) Math.ceil((float) itemCount / spanCount);
        final int effectVerticalCount = Math.min(verticalCount, rowCount);
        final Context context = getContext();
        final float height = itemHeight * effectVerticalCount + Ui.dp2px(context, effectVerticalCount / 3.5f);
        gridView.getLayoutParams().height = (int) height;

        GridLayoutManager layoutManager = (GridLayoutManager) gridView.getLayoutManager();
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanCount(spanCount);
    }

    /**
     * Horizontal mode gives every column verticalCount rows, so the height is exactly that many
     * item heights and the spans run vertically.
     */
    private void updLayoutManagerScroll(StationLayout stationLayout) {
        gridView.setHorizontalScrollBarEnabled(true);
        final float itemHeight = RssItem.resolveLayoutHeight(stationLayout);
        final int verticalCount = stationLayout.getVerticalCount();
        gridView.getLayoutParams().height = (int) (itemHeight * verticalCount);

        GridLayoutManager layoutManager = (GridLayoutManager) gridView.getLayoutManager();
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        layoutManager.setSpanCount(verticalCount);
    }

    private void animatedUpdateWith(final SegmentFeed data) {
        final Context context = gridView.getContext();
        gridView.setFocusable(false);
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.fadein);
        anim.reset();
        gridView.startAnimation(anim);
        showGrid(mState.stationLayout, data);
    }

    /**
     * A null or empty feed becomes an empty list, so the layout and adapter code never see null.
     * The delay is clamped to at least zero and used as the handler delay in milliseconds.
     * Autoscroll is stopped before any restart, so repeated calls never keep two schedules
     * running.
     */
    private void showGrid(StationLayout stationLayout, SegmentFeed data) {
        Ui.setDisplaying(vb.progressBar, false);
        Ui.setDisplaying(gridView, true);

        final List<Segment.ShortInfo> segmentShortInfos = data != null && !LangUtils.isEmpty(data.getSegmentShortInfos()) ? data.getSegmentShortInfos() : Collections.emptyList();
        updLayoutManager(stationLayout, segmentShortInfos);
        gridView.setAdapter(new RssGridAdapter(gridView.getContext(), stationLayout, segmentShortInfos));
        updateFilter(stationLayout, data);
        final int autoscrollDelay = (int) TimeUtils.seconds(Math.max(stationLayout.getAutoscrollDelay(), 0));
        autoscroll.stop();

        if (autoscrollDelay > 0 && !App.isAccessibilityWithTouchEnabled()) {
            autoscroll.start(autoscrollDelay);
            // Unregistering first keeps the holder from being registered twice when showGrid runs
            // again.
            App.ctx().unregisterActivityLifecycleCallbacks(this);
            App.ctx().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Runs autoscroll on a timer. Each message carries its delay in arg1 and is posted again after
     * every scroll. The stopped flag makes a message that was already queued do nothing after
     * stop.
     */
    private class Autoscroll extends Handler {
        private static final int MSG_AUTOSCROLL = 1;
        private boolean stopped = true;

        Autoscroll() {
        }

        void start(int delay) {
            stopped = false;
            sendMessageDelayed(obtainMessage(MSG_AUTOSCROLL, delay, 0), delay);
        }

        void stop() {
            stopped = true;
            removeMessages(MSG_AUTOSCROLL);
        }

        @Override
        public void handleMessage(Message msg) {
            if (stopped) {
                return;
            }

            if (msg.what != MSG_AUTOSCROLL) {
                return;
            }
            scrollSegments();
            // A copy is posted because the message being handled is recycled once handleMessage
            // returns.
            sendMessageDelayed(Message.obtain(msg), msg.arg1);
        }
    }

    void scrollSegments() {
        if (gridView != null) {
            // This is posted to the view's queue so it measures the children after any pending
            // layout. At the right end it jumps back to position 0 instead of scrolling further.
            gridView.post(() -> {
                final int distance = getDistance();

                if (distance == 0) {
                    return;
                }

                if (gridView == null) {
                    return;
                }

                if (gridView.canScrollHorizontally(1)) {
                    gridView.smoothScrollBy(distance, 0);
                } else {
                    gridView.smoothScrollToPosition(0);
                }
            });
        }
    }

    /**
     * Returns the pixel shift that brings the next item toward the centre, always between 1 and
     * childWidth. For example, gridWidth 1000, childWidth 300 and childX -50 give 150 - (500 -
     * 250) % 300 = -100, which becomes 200. It returns 0 when there are no children, so no scroll
     * happens.
     */
    private int getDistance() {
        final int gridWidth = gridView.getWidth();
        final View childAt = gridView.getChildAt(0);

        if (childAt == null) {
            return 0;
        }
        final int childWidth = childAt.getWidth();
        final float childX = childAt.getX();
        final int offset = (int) (childWidth / 2f - (gridWidth / 2f - (childX + childWidth)) % childWidth);
        return offset <= 0 ? (offset + childWidth) : offset;
    }
}
