/*
 * Feeds hand-built push payloads to the messaging service and checks what the app does with them.
 * The checks cover the posted notification's title, text and tap intent, a data-only payload, and
 * opening a linked page in the web activity. They also cover a single notification-open analytics
 * event and the permission request when notifications are off. Tap tests replay the notification's
 * saved intent through the initial activity, then build the main activity from the intent the
 * initial one started. Credentials are stored first in those tests. started polls the
 * application's started-activity queue, and analytics events are read back from the
 * FirebaseAnalytics log tag.
 */
package com.calravel.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.calravel.App;
import com.calravel.StationServerRule;
import com.calravel.activity.InitialActivity;
import com.calravel.activity.WebActivity;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.rbm.Credentials;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * The link travels in the push data and must reach both the tap intent and the web activity
     * unchanged.
     */
    private static final String LINK = "http://localhost:8790/stories/5001";

    @Rule
    public final StationServerRule server = new StationServerRule();

    /**
     * Notifications and started activities are read from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushWithTitleAndBodyPostsNotificationWhoseTapOpensTheAppWithThePushExtras() {
        final Notification notification = postPush();

        assertEquals("Storm warning", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Winds up to 60 mph", notification.extras.getString(Notification.EXTRA_TEXT));
        final Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(InitialActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the push extras, message id and link included, into the app it
        // opens.
        assertEquals("m-1", tap.getStringExtra("google.message_id"));
        assertEquals(LINK, tap.getStringExtra("InAppLink"));
    }

    @Test
    public void dataOnlyPushPostsTheTitleAndBodyOfItsData() {
        // Only title and body entries in the data, without the notification keys, and the service
        // must still post them.
        final Bundle data = new Bundle();
        data.putString("google.message_id", "m-2");
        data.putString("title", "Storm warning");
        data.putString("body", "Winds up to 60 mph");
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));

        // Reads the notification under the same id as the full push case.
        final Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("Storm warning", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Winds up to 60 mph", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void inAppLinkPushOpensThePageInWebActivity() {
        registeredBefore();
        Robolectric.buildActivity(InitialActivity.class, tapOnPush()).setup();
        // The main activity is built from the intent the initial activity started, as the app's
        // own flow would.
        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();

        final Intent web = started(WebActivity.class);
        // The link arrives as a parsed Uri extra, and the push title becomes the page title.
        assertEquals(Uri.parse(LINK), web.getParcelableExtra(WebActivity.URLKEY));
        assertEquals("Storm warning", web.getStringExtra(WebActivity.TITLE));
    }

    @Test
    public void openingTheAppFromNotificationRecordsTheOpenEventOnce() {
        registeredBefore();
        Robolectric.buildActivity(InitialActivity.class, tapOnPush()).setup();
        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();

        final List<String> opens = analyticsEvents("notification_open");
        // Exactly one open event must be logged even though both the initial and the main activity
        // ran from the tap.
        assertEquals(1, opens.size());
        assertTrue(opens.get(0).contains("message_id=m-1"));
        assertTrue(opens.get(0).contains("title=Storm warning"));
    }

    @Test
    public void appThatMayNotNotifyAsksForThePermission() {
        // With notifications off, creating the main activity must request POST_NOTIFICATIONS and
        // nothing else.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    /** The app opens on the main screen only once the listener has registered. */
    private static void registeredBefore() {
        App.ctx().model().registration().storeCreds(new Credentials("ann@example.org", "secret"));
    }

    /**
     * Builds a payload with notification keys and the link, hands it to a freshly set up service
     * and returns the notification posted under id 3.
     */
    private Notification postPush() {
        final Bundle data = new Bundle();
        data.putString("google.message_id", "m-1");
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.title", "Storm warning");
        data.putString("gcm.notification.body", "Winds up to 60 mph");
        data.putString("InAppLink", LINK);
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
    }

    /**
     * Returns the intent the notification would fire on tap.
     */
    private Intent tapOnPush() {
        return shadowOf(postPush().contentIntent).getSavedIntent();
    }

    /** The next activity started of that class; the app may first load its stations. */
    private Intent started(Class<?> activity) {
        // Polls up to 100 rounds of about 100 ms, roughly ten seconds in all, idling the main
        // looper and draining the started-activity queue each time. Intents of other classes are
        // discarded along the way.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped.
                if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }

    /**
     * Keeps messages whose text starts with the event name plus a space, so "notification_open"
     * does not match a longer name such as "notification_opened".
     */
    private static List<String> analyticsEvents(String name) {
        final List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(name + " ")) {
                events.add(item.msg);
            }
        }
        return events;
    }
}
