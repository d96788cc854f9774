/*
 * Exposes the alarm clock's settings to a screen. Reads of the state and the on/off switch go
 * straight to AlarmService. Time changes go through ChangeAlarmTimeUseCase, which reschedules a
 * set alarm.
 */
package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

/** The alarm clock's time and on/off switch. */
@HiltViewModel
public class AlarmToggleViewModel extends ViewModel {

    private final ChangeAlarmTimeUseCase changeAlarmTimeUseCase;

    /** Injected after construction. */
    @Inject
    AlarmService alarmService;

    @Inject
    AlarmToggleViewModel(ChangeAlarmTimeUseCase changeAlarmTimeUseCase) {
        this.changeAlarmTimeUseCase = changeAlarmTimeUseCase;
    }

    /**
     * Calling these getters before field injection has finished would hit a null alarmService.
     */
    public boolean isOn() {
        return alarmService.isAlarmOn();
    }

    public int getHour() {
        return alarmService.getAlarmHour();
    }

    public int getMinute() {
        return alarmService.getAlarmMinute();
    }

    /**
     * Turning the alarm off cancels the pending alarm; turning it on schedules the next one.
     */
    public void setOn(boolean on) {
        alarmService.setAlarmOn(on);
    }

    public void changeTime(int hour, int minute) {
        changeAlarmTimeUseCase.execute(hour, minute);
    }
}
