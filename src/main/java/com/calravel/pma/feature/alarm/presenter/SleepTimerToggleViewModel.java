package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

/** The sleep timer's on/off switch; it turns off by itself when the timer runs out. */
@HiltViewModel
public class SleepTimerToggleViewModel extends ViewModel {

    /** Injected after construction. */
    @Inject
    AlarmService alarmService;

    @Inject
    SleepTimerToggleViewModel() {
    }

    public LiveData<Boolean> isOn() {
        return alarmService.isSleepTimerOn();
    }

    /** Switching to the state it is in changes nothing, so a running timer is not restarted. */
    public void setOn(boolean on, int minutes) {
        if (on == isOn().getValue()) {
            return;
        }
        if (on) {
            alarmService.startSleepTimer(minutes);
        } else {
            alarmService.stopSleepTimer();
        }
    }
}
