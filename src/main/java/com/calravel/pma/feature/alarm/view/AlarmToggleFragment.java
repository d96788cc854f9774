/*
 * Shows and edits the alarm. The time picker and the switch start from the view model's stored
 * values, and every later change goes back to it.
 */
package com.calravel.pma.feature.alarm.view;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.calravel.R;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel;

import dagger.hilt.android.AndroidEntryPoint;

/** The alarm clock: the time it goes off and its on/off switch. */
@AndroidEntryPoint
public class AlarmToggleFragment extends Hilt_AlarmToggleFragment {
    public AlarmToggleFragment() {
        super(R.layout.alarm_fragment_alarm_toggle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment and built through the Hilt default factory from the base class.
        final AlarmToggleViewModel model = new ViewModelProvider(this).get(AlarmToggleViewModel.class);

        final TimePicker time = view.findViewById(R.id.alarm_time);
        // Follows the device's 12/24-hour setting for display only; the listener still receives
        // hours 0 to 23.
        time.setIs24HourView(DateFormat.is24HourFormat(requireContext()));
        // The stored values go in before the listener is attached, so filling the picker does not
        // call changeTime.
        time.setCurrentHour(model.getHour());
        time.setCurrentMinute(model.getMinute());
        time.setOnTimeChangedListener((picker, hour, minute) -> model.changeTime(hour, minute));

        final CompoundButton toggle = view.findViewById(R.id.alarm_switch);
        // Same order here: setChecked runs before the listener exists, so restoring the state does
        // not call setOn.
        toggle.setChecked(model.isOn());
        toggle.setOnCheckedChangeListener((button, on) -> model.setOn(on));
    }
}
