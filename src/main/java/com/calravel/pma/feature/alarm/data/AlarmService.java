package com.calravel.pma.feature.alarm.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calravel.App;
import com.calravel.commons.android.app.RequestException;
import com.calravel.commons.android.app.RequestListener;
import com.calravel.commons.android.app.RequestTask;
import com.calravel.pma.common.alarm.AlarmManager;
import com.calravel.pma.common.alarm.AlarmManagerContext;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;
import com.calravel.utils.LogUtils;

import java.time.Instant;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The alarm clock and the sleep timer. The alarm's time of day and its on/off state are kept in the
 * "alarm" preferences; a set alarm wakes the device at that time every day and plays the live
 * stream of the selected station. The sleep timer stops playback when it runs out. Both wake-ups go
 * through the exact-alarm bus, to which this service, built at app start, listens from the start.
 */
public class AlarmService {
    private static final String TAG = AlarmService.class.getSimpleName();

    private final SharedPreferences prefs;
    private final AlarmManager alarm;
    private final AlarmManager sleepTimer;
    private final MutableLiveData<Boolean> sleepTimerOn = new MutableLiveData<>(false);

    public AlarmService(Context ctx) {
        prefs = ctx.getSharedPreferences("alarm", Context.MODE_PRIVATE);
        final AlarmManagerContext alarms = AlarmManagerContext.getSharedInstance(ctx);
        alarm = alarms.createManager("alarm");
        sleepTimer = alarms.createManager("sleepTimer");
        alarm.signals().subscribe(signal -> onAlarm());
        sleepTimer.signals().subscribe(signal -> onSleepTimerEnd());
    }

    public boolean isAlarmOn() {
        return prefs.getBoolean("on", false);
    }

    public int getAlarmHour() {
        return prefs.getInt("hour", 7);
    }

    public int getAlarmMinute() {
        return prefs.getInt("minute", 0);
    }

    public void setAlarmOn(boolean on) {
        prefs.edit().putBoolean("on", on).apply();
        if (on) {
            check();
        } else {
            alarm.createSignal().cancel();
        }
    }

    /** A set alarm moves to the new time. */
    public void setAlarmTime(int hour, int minute) {
        prefs.edit().putInt("hour", hour).putInt("minute", minute).apply();
        check();
    }

    /**
     * Schedules a set alarm at its next time: the system forgets alarms on a reboot or when the app
     * is stopped. Scheduling it again replaces the pending one.
     */
    public void check() {
        if (isAlarmOn()) {
            alarm.createSignal().schedule(nextAlarmTime());
        }
    }

    /** The alarm's time of day, today if that is still to come, else tomorrow. */
    private Instant nextAlarmTime() {
        final Calendar now = Calendar.getInstance();
        final Calendar time = (Calendar) now.clone();
        time.set(Calendar.HOUR_OF_DAY, getAlarmHour());
        time.set(Calendar.MINUTE, getAlarmMinute());
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (!time.after(now)) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Instant.ofEpochMilli(time.getTimeInMillis());
    }

    /** Plays the live stream of the selected station, whose data may first have to be loaded. */
    private void onAlarm() {
        check();
        new RequestTask<Station>() {
            @Override
            protected Station loadDataFromNetwork() {
                return App.ctx().model().getLiveSelectedStation();
            }
        }.execute(new RequestListener<Station>() {
            @Override
            public void onRequestSuccess(Station station) {
                final Player player = App.getAudioService();
                player.setLiveData(station, true);
                player.playLive();
            }

            @Override
            public void onRequestFailure(RequestException exception) {
                LogUtils.e(TAG, "The alarm has no station to play: " + exception.getMessage());
            }
        });
    }

    public LiveData<Boolean> isSleepTimerOn() {
        return sleepTimerOn;
    }

    public void startSleepTimer(int minutes) {
        sleepTimer.createSignal().schedule(Instant.ofEpochMilli(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes)));
        sleepTimerOn.setValue(true);
    }

    public void stopSleepTimer() {
        sleepTimer.createSignal().cancel();
        sleepTimerOn.setValue(false);
    }

    private void onSleepTimerEnd() {
        sleepTimerOn.setValue(false);
        App.getAudioService().stop();
    }
}
