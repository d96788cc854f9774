/*
 * Checks that the notification availability metric is logged only on the first check and when the
 * value changes. Two checks with notifications on and one after turning them off must yield
 * exactly an enabled=true event followed by an enabled=false one, read back from the
 * FirebaseAnalytics log.
 */
package com.calravel.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.calravel.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetricsModelTest {

    @Test
    public void notificationAvailabilityIsReportedFirstAndWhenItChanges() {
        final MetricsModel metrics = App.ctx().metrics();

        metrics.notificationAvailabilityCheck();
        // A repeat check with the same state must log nothing more.
        metrics.notificationAvailabilityCheck();
        shadowOf(App.ctx().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Only this change of state may add the second event.
        metrics.notificationAvailabilityCheck();

        final List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("notification_availability ")) {
                events.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("notification_availability enabled=true",
                "notification_availability enabled=false"), events);
    }
}
