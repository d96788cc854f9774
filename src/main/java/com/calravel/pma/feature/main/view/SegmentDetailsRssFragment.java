/*
 * Shows a segment's feed as a news river in a RecyclerView under a collapsing app bar.
 * onViewCreated shows the progress bar, starts with a collapsed header and asks
 * SegmentDetailsRssViewModel to load the segment URL. The model's progress LiveData then toggles
 * the bar. Each feed emission decides, from display features on the feed or the segment, whether
 * to expand the header and fill the filter panel, then builds a fresh ArticleAdapter in "River"
 * style and connects the filter to it.
 */
package com.calravel.pma.feature.main.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.databinding.MainFragmentSegmentDetailsRssBinding;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel;
import com.calravel.pma.feature.rivers.view.ArticleAdapter;
import com.calravel.pma.feature.rivers.view.NewsRiversView;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.SlDisplayStyle;
import com.calravel.rbm.data.StationLayout;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SegmentDetailsRssFragment extends Hilt_SegmentDetailsRssFragment {
    private static final boolean TEST_FILTER = true;

    /**
     * Both fields are set only by the constructor and are null after the no-argument constructor,
     * which onViewCreated handles by returning early.
     */
    private final Segment segment;
    private final View progressBar;

    /** For the system's restore; the activity loads its segment again and replaces this fragment. */
    public SegmentDetailsRssFragment() {
        this(null, null);
    }

    public SegmentDetailsRssFragment(Segment segment, View progressBar) {
        super(R.layout.main_fragment_segment_details_rss);
        this.segment = segment;
        this.progressBar = progressBar;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (segment == null) return;

        // Shown before loading starts; after that, the model's progress LiveData decides
        // visibility.
        progressBar.setVisibility(View.VISIBLE);

        final MainFragmentSegmentDetailsRssBinding binding = MainFragmentSegmentDetailsRssBinding.bind(view);

        binding.toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        // The header always starts collapsed, and a feed with the "NewsRiverHeader" feature
        // expands it later.
        collapsedHeader(binding);

        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.river_view_background));

        final SegmentDetailsRssViewModel model = new ViewModelProvider(this).get(SegmentDetailsRssViewModel.class);
        // Calling load before the observers are attached loses nothing, since a LiveData observer
        // receives the latest value when it becomes active.
        model.load(segment.getUrl());

        // Using the view's lifecycle removes these observers when the view is destroyed, even if
        // the fragment itself lives on.
        final LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

        model.getProgressBar().observe(lifecycleOwner, isVisible -> Ui.setDisplaying(progressBar, isVisible));

        model.getFeed().observe(lifecycleOwner, feed -> {

            // Display header's view (title, subtitle, image) if feature "NewsRiverHeader" is set at feed or segment level
            final Set<String> feedDisplayFeatures = feed.getDisplayFeatures();
            final Set<String> segmentDisplayFeatures = segment.getDisplayFeatures();
            final boolean displayHeader = feedDisplayFeatures.contains("NewsRiverHeader") || segmentDisplayFeatures.contains("NewsRiverHeader");
            if (displayHeader) {
                expandedHeader(binding);
            } else {
                removeExtraBottomSpace(binding);
            }

            // The feed's FilterPanel criteria take precedence over the segment's. For example, a
            // feed without FilterPanel and a segment with it uses the segment's list. With
            // neither, the list stays empty and the filter is not filled.
            List<String> filterCriteria = Collections.emptyList();
            if (feedDisplayFeatures.contains("FilterPanel")) {
                filterCriteria = feed.getFilterCriteria();
            } else if (segmentDisplayFeatures.contains("FilterPanel")) {
                filterCriteria = segment.getFilterCriteria();
            }
            if (!filterCriteria.isEmpty()) {
                binding.filter.setItems(filterCriteria);
                removeExtraBottomSpace(binding);
            }

            // The news river view expects a StationLayout, so a local one is built with the
            // "River" style and the segment title as header title.
            final StationLayout stationLayout = new StationLayout();
            stationLayout.setDisplayStyle(new SlDisplayStyle("River"));
            stationLayout.setHeaderTitle(segment.getTitle());
            final ArticleAdapter articleAdapter = NewsRiversView.getArticleAdapter(requireContext(), stationLayout, feed.getSegmentShortInfos());
            binding.recyclerView.setAdapter(articleAdapter);
            // Each feed emission gets a new adapter, so the filter is re-attached to the one now
            // shown.
            binding.filter.setupListenersForFilterable(articleAdapter);
        });
    }

    /**
     * Puts the title on the plain toolbar and hides all three header views.
     */
    private void collapsedHeader(MainFragmentSegmentDetailsRssBinding binding) {
        binding.toolbar.setTitle(segment.getTitle());
        binding.collapsingToolbarLayout.setTitleEnabled(false);

        Ui.setDisplaying(binding.headerImageView, false);
        Ui.setDisplaying(binding.headerSubtitle, false);
        Ui.setDisplaying(binding.headerTitle, false);
    }

    /**
     * Clears the header's padding on all four sides.
     */
    private void removeExtraBottomSpace(MainFragmentSegmentDetailsRssBinding binding) {
        binding.headerConstraintLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * The title moves to the collapsing toolbar, whose text setupTitleAnimation then switches; the
     * header image loads through the Universal Image Loader singleton.
     */
    private void expandedHeader(MainFragmentSegmentDetailsRssBinding binding) {
        binding.collapsingToolbarLayout.setTitleEnabled(true);
        setupTitleAnimation(binding.appBarLayout, binding.collapsingToolbarLayout, segment.getTitle());

        Ui.setDisplaying(binding.headerImageView, true);
        Ui.setDisplaying(binding.headerSubtitle, true);
        Ui.setDisplaying(binding.headerTitle, true);

        binding.headerTitle.setText(segment.getTitle());
        binding.headerSubtitle.setText(segment.getShortDescription());
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(segment.getImageUrl(), binding.headerImageView);
    }

    /**
     * The title is shown only when the bar is fully collapsed. verticalOffset runs from 0 when
     * expanded to minus the scroll range when collapsed. With a range of 300, an offset of -300
     * sums to 0 and shows the title, while -100 blanks it. isShow limits blanking to once per
     * expand.
     */
    private static void setupTitleAnimation(AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, String title) {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private boolean isShow = true;
            private int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Initialize the size of the scroll
                if (scrollRange == -1) {
                    // The range is read only at the first callback and cached after that.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                //Check if the view is collapsed
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(title);
                    isShow = true;
                } else if (isShow) {
                    //Carefully set the title to have nothing
                    collapsingToolbar.setTitle(" ");
                    //Avoid being called again
                    isShow = false;
                }
            }
        });
    }

}
