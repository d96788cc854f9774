/*
 * Wires a TabLayout and a ViewPager2 to one StreamPickerAdapter whose indices number the tabs, the
 * pages and the cached layout adapters alike. The constructor does all the wiring. It builds a
 * host-scoped ChannelSelectorViewModel from the singleton repo, sets the Pages adapter, attaches a
 * mediator that gives each tab a custom view and a tap handler, and registers the callbacks. Page
 * changes flow through select into the adapter, the app model and the view model, and updates from
 * the view model flow back by moving the pager.
 */
package com.calravel.pma.feature.main.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma.core.view.StationLayoutAdapter;
import com.calravel.pma.feature.main.interactor.SelectChannelUseCase;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pma.feature.main.presenter.ChannelSelectorViewModel;
import com.calravel.rbm.data.Station;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

/**
 * The live screen's station picker: a tab for each station (its logo, or its name, and the program
 * on air) over pages that show the station's layouts. The station picked is the live station and
 * the app's channel selection, which the player and the donate button follow; a channel selected
 * elsewhere moves the tabs to its station. A listener's tap on a tab plays its station live, also
 * when on-demand audio plays.
 */
public class NestedStationPickerController {
    /**
     * A private object that equals only itself, passed with every populateAtopOf call.
     */
    private static final Object MARKER_STATION_LAYOUTS = new Object();

    /**
     * Lets this class, which Hilt does not inject, fetch the singleton SelectedChannelIdRepo
     * through EntryPointAccessors.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface InjectionEntryPoint {
        SelectedChannelIdRepo injectChannelSelectionState();
    }

    private final StreamPickerAdapter adapter;
    private final ChannelSelectorViewModel viewModel;
    /** Each station's layouts, kept while the screen lives so their feeds load once. */
    private final SparseArray<StationLayoutAdapter> layoutAdapters = new SparseArray<>();

    /**
     * Call this once the host has a view: requireContext throws IllegalStateException when the
     * host is detached, and getViewLifecycleOwner throws when there is no view.
     */
    public NestedStationPickerController(Fragment host, TabLayout tabs, ViewPager2 pager, StreamPickerAdapter adapter) {
        this.adapter = adapter;
        final SelectedChannelIdRepo repo = EntryPointAccessors.fromApplication(host.requireContext(), InjectionEntryPoint.class)
                .injectChannelSelectionState();
        // The factory runs only when the host has no stored model yet, so after a configuration
        // change the first model, along with its repo, is reused. The factory ignores modelClass
        // and is only asked for ChannelSelectorViewModel.
        viewModel = new ViewModelProvider(host, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ChannelSelectorViewModel(new SelectChannelUseCase(repo));
            }
        }).get(ChannelSelectorViewModel.class);

        // The pager needs its adapter first, because TabLayoutMediator.attach throws
        // IllegalStateException on a pager that has no adapter.
        pager.setAdapter(new Pages());
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showIcon(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                showIcon(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        new TabLayoutMediator(tabs, pager, (tab, position) -> {
            tab.setCustomView(tabView(tabs, position));
            // A tap, including a tap on the tab already selected, hands that position's station to
            // setLiveData with true.
            tab.view.setOnClickListener(v -> App.getAudioService().setLiveData(adapter.get(position), true));
        }).attach();
        // A negative index, for example when the live station is not in the adapter, is clamped so
        // the first page opens; passing false jumps without animation.
        final int live = adapter.getStationInfoIndex(App.ctx().model().getLiveSelectedStation());
        pager.setCurrentItem(Math.max(live, 0), false);
        // Registered after the initial jump so that jump does not reach select; the explicit call
        // below handles the opening page once.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
        // An unknown id, which gives a negative index, is ignored. Moving the pager calls select,
        // which selects the same id again; when that update returns, the index equals the current
        // item and the loop ends.
        viewModel.getChannelIdSelectionUpdates().observe(host.getViewLifecycleOwner(), id -> {
            final int index = adapter.getStationIndexById(id);
            if (index >= 0 && index != pager.getCurrentItem()) {
                pager.setCurrentItem(index, false);
            }
        });
        // Only the page on screen at the time of the event is resumed or paused; a page that has
        // not been bound yet has no layouts and is skipped.
        host.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            final StationLayoutAdapter shown = layoutAdapters.get(pager.getCurrentItem());
            if (shown != null && event == Lifecycle.Event.ON_RESUME) {
                shown.onResume();
            } else if (shown != null && event == Lifecycle.Event.ON_PAUSE) {
                shown.onPause();
            }
        });
    }

    /**
     * Out-of-range positions are ignored, which covers every position while the adapter is empty.
     * Otherwise the adapter, the app model and the view model are updated in that order, even when
     * the station is already selected.
     */
    private void select(int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        adapter.setSelectedIndex(position);
        final Station station = adapter.get(position);
        App.ctx().model().setLiveSelectedStation(station);
        viewModel.doSelectChannel(station.getId());
    }

    /**
     * A null title shows the inactive logo and hides the text; a non-null title hides the logo.
     * The station name becomes the icon's description either way.
     */
    private View tabView(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_tab, parent, false);
        final String title = adapter.getPageTitle(position);
        Ui.setTextOrGone(view.findViewById(R.id.title), title);
        Ui.setTextOrGone(view.findViewById(R.id.program), adapter.getProgramName(position));
        final ImageView icon = view.findViewById(R.id.icon);
        icon.setContentDescription(adapter.get(position).getName());
        Ui.setDisplaying(icon, title == null);
        if (title == null) {
            ImageLoader.getInstance().displayImage(adapter.getInactiveIcon(position), icon);
        }
        return view;
    }

    private void showIcon(TabLayout.Tab tab, boolean selected) {
        final View view = tab.getCustomView();
        // Returns early before the mediator has set the custom view, and for tabs that show a
        // title.
        if (view == null || adapter.getPageTitle(tab.getPosition()) != null) {
            return;
        }
        final int position = tab.getPosition();
        ImageLoader.getInstance().displayImage(selected ? adapter.getActiveIcon(position) : adapter.getInactiveIcon(position),
                (ImageView) view.findViewById(R.id.icon));
    }

    /** A page of a station's layouts, in a scrolling column. */
    private class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every page has the same shape: a full-size scroll view whose child 0 is the vertical
            // column that onBindViewHolder fills.
            final NestedScrollView page = new NestedScrollView(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final LinearLayout column = new LinearLayout(parent.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            page.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Built on the first bind of a position and cached, so a recycled page reuses its
            // adapter and the feeds are not built again.
            StationLayoutAdapter layouts = layoutAdapters.get(position);
            if (layouts == null) {
                final Station station = adapter.get(position);
                layouts = new StationLayoutAdapter(holder.itemView.getContext(), station, App.ctx().model().getLiveStationLayouts(station));
                layoutAdapters.put(position, layouts);
            }
            layouts.populateAtopOf((ViewGroup) ((ViewGroup) holder.itemView).getChildAt(0), MARKER_STATION_LAYOUTS);
        }

        @Override
        public int getItemCount() {
            return adapter.getCount();
        }
    }
}
