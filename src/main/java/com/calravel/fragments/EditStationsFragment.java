/*
 * Builds one checkbox per station of the model's station group, checked unless its id is among the
 * hidden ids in the settings. Toggling a box reads the current hidden set from the settings, adds
 * or removes that station's id and stores the set back, so each change is saved at once.
 * Unchecking is refused while the model's station list has one entry or fewer.
 */
package com.calravel.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.model.Model;
import com.calravel.rbm.data.Station;

import java.util.Set;

/**
 * The listener's stations: each station of the group with a check; the settings keep those taken
 * off, and the model's station list, which the live screen's tabs show, leaves them out.
 */
public class EditStationsFragment extends Fragment {
    public EditStationsFragment() {
        super(R.layout.fragment_edit_stations);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.menu_edit_stations_title);
        final Model model = App.ctx().model();
        final Set<String> hidden = App.getSettings().getHiddenStationIds();
        final ViewGroup list = view.findViewById(R.id.stations);
        for (Station station : model.getStationGroup().getStations()) {
            // Ids are kept as strings because the settings store the hidden stations as a string
            // set.
            final String id = String.valueOf(station.getId());
            final CheckBox row = new CheckBox(requireContext());
            row.setText(station.getName());
            row.setMinHeight(getResources().getDimensionPixelSize(R.dimen.settings_row_height));
            row.setChecked(!hidden.contains(id));
            row.setOnCheckedChangeListener((box, checked) -> {
                // With one station or fewer left, the uncheck is undone and a toast shown;
                // setChecked(true) fires this listener again with checked true, which removes an
                // id that is not in the hidden set and stores it unchanged.
                if (!checked && model.getStations().size() <= 1) {
                    box.setChecked(true);
                    Toast.makeText(requireContext(), R.string.edit_stations_keep_one, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reads the set afresh on each toggle rather than using hidden from above, so
                // changes made through other rows since the screen opened are kept.
                final Set<String> ids = App.getSettings().getHiddenStationIds();
                if (checked) {
                    ids.remove(id);
                } else {
                    ids.add(id);
                }
                App.getSettings().setHiddenStationIds(ids);
            });
            list.addView(row);
        }
    }
}
