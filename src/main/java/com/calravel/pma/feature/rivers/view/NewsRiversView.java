/*
 * Stacks a station's static layouts above a news-river list, driven by a NewsRiversViewModel
 * shared at the activity level. The constructor inflates the binding, gets the model from the
 * hosting FragmentActivity and observes its four streams. updateWith starts a load, and the
 * observers then rebuild the static part, show progress or an error, scroll, and set the filter
 * items. Each successful load creates a new ArticleAdapter and connects it to the filter widget.
 * The static StationLayoutAdapter is paused and resumed with the window's visibility.
 */
package com.calravel.pma.feature.rivers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.util.Ui;
import com.calravel.databinding.ViewNewsRiversBinding;
import com.calravel.pma.app.navigation.OnSegmentClickHelper;
import com.calravel.pma.core.view.StationLayoutAdapter;
import com.calravel.pma.feature.rivers.presenter.NewsRiversViewModel;
import com.calravel.rbm.data.AiringState;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import java.util.List;

public class NewsRiversView extends LinearLayout {
    /**
     * This is an identity token passed to populateAtopOf.
     */
    private static final Object MARKER_STATIC_STATION_LAYOUT = new Object();
    private final ViewNewsRiversBinding binding;
    private final NewsRiversViewModel viewModel;
    private StationLayoutAdapter mStationLayoutAdapter;

    public NewsRiversView(Context context) {
        this(context, null);
    }

    public NewsRiversView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsRiversView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ViewNewsRiversBinding.inflate(LayoutInflater.from(context), this);
        setOrientation(VERTICAL);
        binding.content.setLayoutManager(new LinearLayoutManager(getContext()));
        setBackgroundColor(getResources().getColor(R.color.river_view_background));
        FragmentActivity activity = Ctx.fragmentActivity(context);
        // The model is scoped to the activity, so every NewsRiversView in one activity shares it.
        // The observers follow the activity's lifecycle, not this view's.
        NewsRiversViewModel viewModel = new ViewModelProvider(activity).get(NewsRiversViewModel.class);
        this.viewModel = viewModel;
        // The progress bar follows the running flag, a failure shows the message, and a success
        // installs a new adapter.
        viewModel.getSegments().observe(activity, c -> c
                .doForRunning(this::showProgress)
                .doIfFailure(this::showError)
                .doIfSuccess(this::setNewsRiverItems));
        // The model posts this value right after the new segments.
        viewModel.getScrollPos().observe(activity, binding.content::scrollToPosition);
        viewModel.getLayouts().observe(activity, t -> showStaticStationLayouts(t.first, t.second));
        viewModel.getFilter().observe(activity, binding.filter::setItems);
    }

    public void updateWith(Station station) {
        viewModel.loadScreen(station);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE is ignored; only VISIBLE resumes the static adapter and only GONE pauses it.
        switch (visibility) {
            case VISIBLE:
                if (mStationLayoutAdapter != null) {
                    mStationLayoutAdapter.onResume();
                }
                break;
            case GONE:
                if (mStationLayoutAdapter != null) {
                    mStationLayoutAdapter.onPause();
                }
                break;
        }
    }

    private void showProgress(boolean value) {
        Ui.setDisplaying(binding.progressBar, value);
    }

    private void setNewsRiverItems(NewsRiversViewModel.Segments riverItems) {
        Context context = getContext();
        binding.empty.setVisibility(GONE);
        binding.content.setVisibility(VISIBLE);
        ArticleAdapter articleAdapter = getArticleAdapter(context, riverItems.getStationLayout(), riverItems.getShortInfos());
        binding.content.setAdapter(articleAdapter);
        binding.filter.setupListenersForFilterable(articleAdapter);
    }

    private void showError(String value) {
        binding.empty.setVisibility(VISIBLE);
        binding.empty.setText(value);
    }

    private void showStaticStationLayouts(Station station, List<StationLayout> stationLayouts) {
        // Keeps the last two children and removes every view before them, which is where the
        // previous static layouts were placed. For example, with five children, indices 0 to 2 are
        // removed.
        removeViews(0, getChildCount() - 2);
        // The old adapter is paused before it is replaced, matching the pause on GONE.
        if (mStationLayoutAdapter != null) {
            mStationLayoutAdapter.onPause();
        }
        mStationLayoutAdapter = new StationLayoutAdapter(getContext(), station, stationLayouts);
        // The adapter is resumed before its views are placed above the news-river part, under the
        // marker.
        mStationLayoutAdapter.onResume();
        mStationLayoutAdapter.populateAtopOf(this, MARKER_STATIC_STATION_LAYOUT);
    }

    public static ArticleAdapter getArticleAdapter(Context context, StationLayout stationLayout, List<Segment.ShortInfo> segments) {
        ArticleAdapter.OnItemClickListener onItemClickListener = shortInfo -> {
            // Segments not currently airing only show a notice instead of opening
            if (AiringState.now(shortInfo)
                    .filterNot(AiringState.ENABLED::equals)
                    .executeIfPresent(airingState ->
                            App.toast(R.string.river_card_not_enabled_message))
                    .isPresent()) {
                return;
            }
            // Reached only when the segment has no airing state or its state is ENABLED.
            OnSegmentClickHelper.handleSegmentClick(context, stationLayout, shortInfo);
        };
        // This display style decides each card's Style and the image aspect ratio in
        // ArticleAdapter.
        StationLayout.DisplayStyle displayStyle = stationLayout.getDisplayStyle().getDisplayStyle();
        return new ArticleAdapter(segments, displayStyle, onItemClickListener);
    }
}
