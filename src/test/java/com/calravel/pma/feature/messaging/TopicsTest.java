/*
 * Checks messaging topics end to end under Robolectric. Once the station service loads, topic rows
 * sit in the app's Room database, and a dialog announcing changed topics leads to the topic list.
 * Switching a topic off there marks it disabled and queues a Firebase change. Both tests rely on
 * the @Before step having built MainActivity, loaded the station service and drained the main
 * looper, so the topics and the dialog already exist. The helpers find the dialog among the shown
 * dialogs by its message, and the list inside whichever TopicListFragment the activity holds;
 * either helper fails the test with an AssertionError when its target is absent.
 */
package com.calravel.pma.feature.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.messaging.data.db.TopicDao;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;
import com.calravel.pma.feature.messaging.view.TopicListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dagger.hilt.android.EntryPointAccessors;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private TopicDao topics;

    /**
     * MainActivity must exist before the station service loads. Idling the main looper afterwards
     * lets posted work finish before any test looks. The DAO opens the Room database by the name
     * "app-database", and allowMainThreadQueries lets the tests query it directly on the test
     * thread.
     */
    @Before
    public void stationGroupArrives() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EntryPointAccessors.fromApplication(app, Dependencies.HiltEntryPoint.class).stationService().load();
        shadowOf(Looper.getMainLooper()).idle();
        topics = Room.databaseBuilder(app, AppDatabase.class, "app-database").allowMainThreadQueries().build().getTopicDao();
    }

    @Test
    public void newTopicsFillTheTableAndTheTopicsChangedDialogOpensTheTopicScreen() {
        // selectAllVisible returns only non-hidden topics, in this order. PBSPassportActiveUser is
        // stored too but flagged hidden, so it is left out here and out of the two rows counted on
        // the topic screen.
        assertEquals(Arrays.asList("breaking-news", "pledge-drive"), names(topics.selectAllVisible()));
        assertTrue(topics.selectByName("PBSPassportActiveUser").hidden);

        // Idling after the click lets the fragment transaction run, so the TopicListFragment is
        // attached before topicList() searches for it.
        topicsChangedDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, topicList().getAdapter().getItemCount());
    }

    @Test
    public void switchingTopicOffStoresItDisabledAndUnsubscribes() throws InterruptedException {
        topicsChangedDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = topicList();
        // A RecyclerView binds no view holders until it is measured and laid out. Without this
        // fixed 1080×1920 pass, findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Row 0 is breaking-news, the first visible topic; clicking its enabled switch must leave
        // pledge-drive untouched.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.enabled).performClick();

        assertFalse(topics.selectByName("breaking-news").enabled);
        assertTrue(topics.selectByName("pledge-drive").enabled);
        // Firebase queues each topic operation until its server takes it.
        final SharedPreferences fcm = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        // Polls at most 100 times with a 50 ms sleep, so about 5 seconds, idling the main looper
        // each round so queued work can run. If the breaking-news entry never reaches the stored
        // queue, the assertion after the loop fails instead of the test hanging.
        for (int i = 0; i < 100 && !fcm.getString("topic_operation_queue", "").contains("U!breaking-news,"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(fcm.getString("topic_operation_queue", "").contains("U!breaking-news,"));
    }

    /**
     * Matches on the message text rather than taking the latest dialog, since other dialogs may be
     * shown as well. String.valueOf turns a null message into "null", which simply fails to match.
     */
    private AlertDialog topicsChangedDialog() {
        final String message = app.getString(R.string.messaging_service_topics_changed);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no topics changed dialog");
    }

    /**
     * Looks only at fragments currently held by MainActivity's support fragment manager;
     * requireView throws if the matching fragment has no view yet.
     */
    private RecyclerView topicList() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopicListFragment) {
                return fragment.requireView().findViewById(R.id.topics);
            }
        }
        throw new AssertionError("topic screen not shown");
    }

    /**
     * Keeps the DAO's order, so the comparison in the first test checks ordering as well as
     * content.
     */
    private static List<String> names(List<TopicEntity> entities) {
        final List<String> names = new ArrayList<>();
        for (TopicEntity entity : entities) {
            names.add(entity.name);
        }
        return names;
    }
}
