/*
 * Drives the voice-recording screen inside the main activity. The setup records a message. One
 * test sends it and reads it back from the station server's voice-message list. The other stops
 * the server first, then checks the failure hint and that the send button stays enabled. The
 * on-screen hint text, read through hint(), is the signal each step checks or waits on.
 */
package com.calravel.pma.feature.voicerecording.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.AppRun;
import com.calravel.Screens;
import com.calravel.R;
import com.calravel.StationServerRule;
import com.calravel.pma.feature.main.view.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingFragmentTest {
    @Rule
    public final StationServerRule server = new StationServerRule();

    private MainActivity main;

    @Before
    public void recordAMessage() throws IOException {
        // Clearing the first-start flag keeps the main activity from opening the tutorial, as it
        // does on a first start.
        App.getSettings().setFirstStart(false);
        // The microphone permission is granted up front, so the record button can record with no
        // permission request in the way.
        shadowOf(App.ctx()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Bundle args = new Bundle();
        // These arguments become the message's subject and receiver; the first test finds them
        // under "subject" and "receiver" in the server's record.
        args.putString("subtitle", "Coltrane's ballads");
        args.putString("receiver", "Ann Lee");
        App.ctx().getNavigation().getRouter().navigate(VoiceRecordingFragment.class, args);
        // Idling runs the pending navigation so the fragment's views exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        // The first click starts recording, shown by the recording hint; the second click stops
        // it.
        main.findViewById(R.id.rec_iv).performClick();
        assertEquals(main.getString(R.string.voicerecording__hint_recording), hint());
        main.findViewById(R.id.rec_iv).performClick();
        // What the microphone recorded: the shadowed recorder writes no file.
        Files.write(new File(main.getCacheDir(), "voice-message.m4a").toPath(), new byte[2048]);
    }

    @Test
    public void aRecordedMessageReachesTheStation() throws IOException {
        main.findViewById(R.id.send).performClick();
        // The send completes later than the click, so the hint is polled until it shows the sent
        // text instead of being checked at once.
        Screens.waitFor(() -> hint().equals(main.getString(R.string.voicerecording__hint_sent)));

        final Request request = new Request.Builder().url(main.getString(R.string.rbm_base_url) + "stations/1/voicemessages").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            final JsonArray messages = new Gson().fromJson(response.body().charStream(), JsonArray.class);
            assertEquals(1, messages.size());
            final JsonObject message = messages.get(0).getAsJsonObject();
            assertEquals("Ann Lee", message.get("receiver").getAsString());
            assertEquals("Coltrane's ballads", message.get("subject").getAsString());
            // The expected byte count equals the 2048 bytes written in the setup, so the server
            // received the whole file.
            assertEquals(2048, message.get("bytes").getAsInt());
        }
    }

    @Test
    public void aMessageThatCouldNotGoCanBeSentAgain() {
        // With the server stopped the upload cannot connect, which should bring up the failed hint
        // while leaving send enabled for a retry.
        server.stop();
        main.findViewById(R.id.send).performClick();
        Screens.waitFor(() -> hint().equals(main.getString(R.string.voicerecording__hint_send_failed)));
        assertTrue(main.findViewById(R.id.send).isEnabled());
    }

    private String hint() {
        return ((TextView) main.findViewById(R.id.screen_hint)).getText().toString();
    }
}
