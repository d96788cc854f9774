/*
 * Builds the screen in code as a RadioGroup with one button for each LiveSource value. Clicking a
 * button stores that choice through ExperimentalViewModel. The view model comes from a provider
 * scoped to this fragment.
 */
package com.calravel.pma.feature.player.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.calravel.R;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel;

import dagger.hilt.android.AndroidEntryPoint;

/** A screen for trying out how live streams are loaded: one choice for each way. */
@AndroidEntryPoint
public class ExperimentalFragment extends Hilt_ExperimentalFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ExperimentalViewModel viewModel = new ViewModelProvider(this).get(ExperimentalViewModel.class);
        final RadioGroup group = new RadioGroup(inflater.getContext());
        final String[] labels = getResources().getStringArray(R.array.experimental_live_sources);
        // The label array must have at least as many entries as LiveSource has values, because
        // each label is indexed by the value's ordinal. For example, ordinal 2 reads labels[2].
        for (SbtPlayer.Config.LiveSource liveSource : SbtPlayer.Config.LiveSource.values()) {
            final RadioButton button = new RadioButton(inflater.getContext());
            button.setText(labels[liveSource.ordinal()]);
            button.setOnClickListener(v -> viewModel.selectLiveSource(liveSource));
            group.addView(button);
            // Checked only after the button joins the group, so the group's own listener sees the
            // change and keeps just one button checked.
            button.setChecked(liveSource == viewModel.getLiveSource());
        }
        return group;
    }
}
