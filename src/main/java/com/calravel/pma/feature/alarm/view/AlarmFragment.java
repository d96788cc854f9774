package com.calravel.pma.feature.alarm.view;

import com.calravel.R;

import dagger.hilt.android.AndroidEntryPoint;

/** The Alarm screen: its layout holds the alarm clock and the sleep timer fragments. */
@AndroidEntryPoint
public class AlarmFragment extends Hilt_AlarmFragment {
    public AlarmFragment() {
        super(R.layout.alarm_fragment_alarm);
    }
}
