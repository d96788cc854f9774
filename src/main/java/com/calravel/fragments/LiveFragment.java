package com.calravel.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calravel.App;
import com.calravel.R;
import com.calravel.model.Model;
import com.calravel.model.StationLayouts;
import com.calravel.pma.core.view.StationLayoutAdapter;
import com.calravel.pma.feature.main.view.StreamPickerAdapter;
import com.calravel.rbm.data.Station;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The live screen: a tab for each station of the group, and the layouts of the selected station.
 * Arguments, all optional: "name" (the title's string id) and "stationId" (the station to select).
 */
public class LiveFragment extends Hilt_LiveFragment {
    private StreamPickerAdapter stations;
    private LinearLayout tabs;
    private LinearLayout content;
    private StationLayoutAdapter layouts;

    public LiveFragment() {
        super(R.layout.fragment_live);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        final Model model = App.ctx().model();
        final Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        requireActivity().setTitle(args.getInt("name") != 0 ? args.getInt("name") : R.string.menu_live_title);
        tabs = view.findViewById(R.id.tabs);
        content = view.findViewById(R.id.content);
        stations = new StreamPickerAdapter(model.getStations(), true);
        for (int i = 0; i < stations.getCount(); i++) {
            addTab(i);
        }
        final int index = stations.getStationIndexById(args.getInt("stationId", -1));
        select(index >= 0 ? index : Math.max(0, model.getLiveSelectedStationIndex()));
    }

    private void addTab(int index) {
        final View tab = getLayoutInflater().inflate(R.layout.live_tab, tabs, false);
        ((TextView) tab.findViewById(R.id.title)).setText(stations.getPageTitle(index));
        ((TextView) tab.findViewById(R.id.program)).setText(stations.getProgramName(index));
        tab.setContentDescription(stations.get(index).getName());
        tab.setOnClickListener(v -> select(index));
        tabs.addView(tab);
    }

    private void select(int index) {
        stations.setSelectedIndex(index);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
            showLogo(i, i == index ? stations.getActiveIcon(i) : stations.getInactiveIcon(i));
        }
        final Station station = stations.get(index);
        final Model model = App.ctx().model();
        model.setLiveSelectedStation(station);
        if (layouts != null) {
            layouts.onPause();
        }
        content.removeAllViews();
        layouts = new StationLayoutAdapter(requireContext(), station,
                StationLayouts.selectForConfiguration(model.getLiveStationLayouts(station), requireContext()));
        if (isResumed()) {
            layouts.onResume();
        }
        layouts.populateAtopOf(content, this);
    }

    /** A tab without a title shows the station's logo; its name when the logo can't be had. */
    private void showLogo(int index, String url) {
        final View tab = tabs.getChildAt(index);
        final TextView title = tab.findViewById(R.id.title);
        if (stations.getPageTitle(index) != null) return;
        ImageLoader.getInstance().displayImage(url, (ImageView) tab.findViewById(R.id.icon), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                title.setText(stations.get(index).getName());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        layouts.onResume();
    }

    @Override
    public void onPause() {
        layouts.onPause();
        super.onPause();
    }
}
