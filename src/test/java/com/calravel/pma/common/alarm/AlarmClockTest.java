/*
 * Robolectric tests that drive AlarmService and check what it leaves on the shadowed system alarm
 * manager. They cover a daily wake-up scheduled at the next time the set hour and minute come
 * round, a one-off sleep timer, and scheduling again after a boot broadcast. Each test starts with
 * no alarms, and IO work runs on the calling thread, so each service call has finished before the
 * assertions look. Firing goes through the shadow's fireAlarm and then drains the main looper, so
 * the broadcast has been handled before the player and the service state are checked.
 */
package com.calravel.pma.common.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calravel.App;
import com.calravel.StationServerRule;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The alarm clock and the sleep timer, through the alarm bus, its receiver and the app's player.
 * The bus is one per process, so alarms are looked up on the system alarm manager that it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The AlarmManager held by the process-wide AlarmManagerContext, so the shadow below sees the
     * alarms the service schedules through it.
     */
    private final android.app.AlarmManager systemAlarms = AlarmManagerContext.getSharedInstance(app).alarmManager;
    private final ShadowAlarmManager alarms = shadowOf(systemAlarms);
    private AlarmService service;

    @Before
    public void setUp() {
        // Trampoline makes any work the service puts on the RxJava IO scheduler run on the test
        // thread, so it is done before the call returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The alarm manager is shared per process and outlives each test, so clearing it keeps
        // alarms from an earlier test out of the counts.
        systemAlarms.cancelAll();
        service = new AlarmService(app);
    }

    @After
    public void tearDown() {
        // Switches the alarm off after every test so a wake-up set here is not left scheduled on
        // the shared alarm manager.
        service.setAlarmOn(false);
        // Undoes the IO scheduler override so later tests get the real schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void settingAnAlarmSchedulesAWakeUpAtItsNextTimeAndSwitchingItOffCancelsIt() {
        final Calendar now = Calendar.getInstance();
        final int hour = now.get(Calendar.HOUR_OF_DAY);
        final int minute = now.get(Calendar.MINUTE);
        // One hour ahead, wrapping past midnight: at 23:40 this sets 0:40. Setting a time alone
        // schedules nothing while the alarm is off.
        service.setAlarmTime((hour + 1) % 24, minute);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        service.setAlarmOn(true);
        assertScheduledAt((hour + 1) % 24, minute);

        // A time already gone today goes off tomorrow.
        service.setAlarmTime((hour + 23) % 24, minute);
        // (hour + 23) % 24 is one hour earlier, so 10 becomes 9 and that time has already passed
        // today. The one-day window in assertScheduledAt then forces it onto tomorrow. The size
        // check there also shows that changing the time replaces the earlier alarm.
        assertScheduledAt((hour + 23) % 24, minute);

        service.setAlarmOn(false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aFiredAlarmPlaysTheLiveStreamOfTheSelectedStationAndStaysSet() {
        service.setAlarmTime(6, 30);
        service.setAlarmOn(true);

        // A fired alarm must be scheduled again for the next day, not dropped.
        fire();

        // The alarm plays whichever station the model reports as the live selection.
        final Station station = App.ctx().model().getLiveSelectedStation();
        final Player player = App.getAudioService();
        assertTrue(player.isLiveMode());
        assertEquals(station.getId(), player.getCurrentlyPlayingStation().getId());
        // Still exactly one alarm at 6:30, so firing left the next day's wake-up in place.
        assertScheduledAt(6, 30);
    }

    @Test
    public void aSleepTimerStopsPlaybackWhenItRunsOut() {
        final Player player = App.getAudioService();
        // Live playback is started first so the sleep timer has something to stop.
        player.setLiveData(App.ctx().model().getLiveSelectedStation(), true);
        player.playLive();
        assertNotNull(player.getCurrentlyPlayingStation());

        service.startSleepTimer(30);
        assertTrue(service.isSleepTimerOn().getValue());
        // Time left on the timer, measured from now, which is slightly later than when it was
        // scheduled.
        final long runsOut = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // The extra five seconds absorbs the delay between scheduling and this line before the
        // value is truncated to minutes: 29 min 59.9 s plus 5 s still reads as 30.
        assertEquals(30, TimeUnit.MILLISECONDS.toMinutes(runsOut + TimeUnit.SECONDS.toMillis(5)));

        fire();

        // A stopped player has no current station.
        assertNull(player.getCurrentlyPlayingStation());
        assertFalse(service.isSleepTimerOn().getValue());
    }

    @Test
    public void aSleepTimerSwitchedOffIsCancelled() {
        service.startSleepTimer(15);
        service.stopSleepTimer();

        // Stopping removes the timer's alarm as well as clearing the flag.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(service.isSleepTimerOn().getValue());
    }

    @Test
    public void aRebootSchedulesASetAlarmAgain() {
        service.setAlarmTime(7, 15);
        service.setAlarmOn(true);
        systemAlarms.cancelAll(); // a reboot clears the system's alarms

        // The boot broadcast must schedule the alarm again; idling the main looper lets its
        // receiver run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertScheduledAt(7, 15);
    }

    /** The one alarm scheduled is the next one at that time of day. */
    private void assertScheduledAt(int hour, int minute) {
        // Exactly one alarm, due after now and at most a day ahead, so it is the next time that
        // hour and minute come round, not one a day later. The hour and minute are read in the
        // default time zone, which Calendar.getInstance() uses.
        assertEquals(1, alarms.getScheduledAlarms().size());
        final long at = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        final long now = System.currentTimeMillis();
        assertTrue(at > now && at <= now + TimeUnit.DAYS.toMillis(1));
        final Calendar time = Calendar.getInstance();
        time.setTimeInMillis(at);
        assertEquals(hour, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, time.get(Calendar.MINUTE));
    }

    /** The system fires the next alarm: its broadcast reaches AlarmReceiver. */
    private void fire() {
        // Fires the earliest scheduled alarm and drains the main looper so the broadcast's
        // handling has finished before the caller asserts.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
