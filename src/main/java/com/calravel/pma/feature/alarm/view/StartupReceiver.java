package com.calravel.pma.feature.alarm.view;

import android.content.Context;
import android.content.Intent;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/** After a reboot, which clears the system's alarms, schedules a set alarm again. */
@AndroidEntryPoint
public class StartupReceiver extends Hilt_StartupReceiver {

    @Inject
    AlarmService alarmService;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        alarmService.check();
    }
}
