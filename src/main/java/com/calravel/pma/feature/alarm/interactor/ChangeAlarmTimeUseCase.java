package com.calravel.pma.feature.alarm.interactor;

import com.calravel.pma.feature.alarm.data.AlarmService;

public class ChangeAlarmTimeUseCase {

    private final AlarmService alarmService;

    public ChangeAlarmTimeUseCase(AlarmService alarmService) {
        this.alarmService = alarmService;
    }

    /** A set alarm is scheduled at the new time at once. */
    public void execute(int hour, int minute) {
        alarmService.setAlarmTime(hour, minute);
    }
}
