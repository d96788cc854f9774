package com.calravel.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.calravel.App;
import com.calravel.R;
import com.calravel.model.Model;
import com.calravel.pma.feature.main.view.NestedStationPickerController;
import com.calravel.pma.feature.main.view.StreamPickerAdapter;

/**
 * The live screen: a tab for each station of the group over the layouts of the selected station.
 * Arguments, all optional: "name" (the title's string id) and "stationId" (the station to select).
 */
public class LiveFragment extends Hilt_LiveFragment {
    public LiveFragment() {
        super(R.layout.fragment_live);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        final Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        requireActivity().setTitle(args.getInt("name") != 0 ? args.getInt("name") : R.string.menu_live_title);
        final Model model = App.ctx().model();
        final StreamPickerAdapter stations = new StreamPickerAdapter(model.getStations(), true);
        final int index = stations.getStationIndexById(args.getInt("stationId", -1));
        if (index >= 0) {
            model.setLiveSelectedStation(stations.get(index));
        }
        new NestedStationPickerController(this, view.findViewById(R.id.tabs), view.findViewById(R.id.pager), stations);
    }
}
