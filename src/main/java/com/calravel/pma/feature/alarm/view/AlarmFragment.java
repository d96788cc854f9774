package com.calravel.pma.feature.alarm.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.calravel.R;

import dagger.hilt.android.AndroidEntryPoint;

/** The Alarm screen: its layout holds the alarm clock and the sleep timer fragments. */
@AndroidEntryPoint
public class AlarmFragment extends Hilt_AlarmFragment {
    public AlarmFragment() {
        super(R.layout.alarm_fragment_alarm);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.menu_alarm_clock_title);
    }
}
