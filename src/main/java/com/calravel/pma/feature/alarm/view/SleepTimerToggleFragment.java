/*
 * Lets the user turn the sleep timer on for a chosen length. The switch sends its state and the
 * minutes from the current spinner choice to the view model, and the switch follows the model's
 * isOn value.
 */
package com.calravel.pma.feature.alarm.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.calravel.R;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel;

import dagger.hilt.android.AndroidEntryPoint;

/** The sleep timer: how long playback goes on, and its on/off switch. */
@AndroidEntryPoint
public class SleepTimerToggleFragment extends Hilt_SleepTimerToggleFragment {
    public SleepTimerToggleFragment() {
        super(R.layout.alarm_fragment_sleep_timer_toggle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final SleepTimerToggleViewModel model = new ViewModelProvider(this).get(SleepTimerToggleViewModel.class);
        // Spinner position i picks minutes[i]; for example, position 2 sends the array's third
        // value, so the spinner entries must be in the same order as this array.
        final int[] minutes = getResources().getIntArray(R.array.sleep_timer_minutes);
        final Spinner duration = view.findViewById(R.id.sleep_timer_duration);
        final CompoundButton toggle = view.findViewById(R.id.sleep_timer_switch);

        toggle.setOnCheckedChangeListener((button, on) -> model.setOn(on, minutes[duration.getSelectedItemPosition()]));
        // Tied to the view's lifecycle, so updates stop when the view goes. Because the listener
        // is already set, an observed value that flips the switch also calls setOn.
        model.isOn().observe(getViewLifecycleOwner(), toggle::setChecked);
    }
}
