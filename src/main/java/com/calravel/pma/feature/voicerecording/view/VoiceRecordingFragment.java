/*
 * Records a message into one cache file, replays it and uploads it. The screen's state lives in
 * four fields: recorder is non-null while recording, player is non-null while replaying, recorded
 * means the file holds a finished, unsent recording, and sending marks an upload. Every action
 * sets these fields first and then calls show(), which derives the hint and each button's enabled
 * state from them. Recording starts once RECORD_AUDIO is granted, either at once or through the
 * permission launcher. The upload runs on the io scheduler and reports back on the main thread.
 */
package com.calravel.pma.feature.voicerecording.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.databinding.VoicerecordingScreenBinding;
import com.calravel.model.Model;

import java.io.File;
import java.io.IOException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Records a voice message with the microphone, plays it back and sends it to the station. Arguments,
 * all optional: "title" (the screen's title), "subtitle" (the text over the record button, and the
 * message's subject) and "receiver" (whom the message is for).
 */
public class VoiceRecordingFragment extends Fragment {
    /**
     * Registered as a field initializer, so it happens before the fragment is created, as the
     * activity result API requires.
     */
    private final ActivityResultLauncher<String> microphone = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    startRecording();
                } else {
                    // A denial only shows a hint; nothing asks again until the button is tapped
                    // again.
                    show(R.string.voicerecording__hint_no_microphone);
                }
            });

    private VoicerecordingScreenBinding binding;
    private File recording;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private boolean recorded;
    private boolean sending;
    /**
     * Starts disposed, so onDestroyView can dispose it even when nothing was sent.
     */
    private Disposable sendingTask = Disposable.disposed();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VoicerecordingScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Bundle.EMPTY spares null checks: missing keys give the default title and a null subtitle
        // and receiver.
        final Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        requireActivity().setTitle(args.getString("title", getString(R.string.voicerecording__menu_title)));
        binding.text.setText(args.getString("subtitle"));
        // The same path every time, so each new recording overwrites the last, and send uploads
        // whatever the file holds.
        recording = new File(requireContext().getCacheDir(), "voice-message.m4a");
        binding.replay.getRoot().setText(R.string.voicerecording__replay);
        binding.send.getRoot().setText(R.string.voicerecording__send);
        binding.recIv.setOnClickListener(v -> {
            // The button toggles. A non-null recorder means a recording is under way, so a tap
            // stops it.
            if (recorder != null) {
                stopRecording();
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                microphone.launch(Manifest.permission.RECORD_AUDIO);
            }
        });
        binding.replay.getRoot().setOnClickListener(v -> replay());
        // args is captured here; receiver and subtitle are read from it only when send runs.
        binding.send.getRoot().setOnClickListener(v -> send(args));
        show(R.string.voicerecording__hint_record);
    }

    @Override
    public void onDestroyView() {
        sendingTask.dispose();
        // A recording still under way is released without stop(), so recorded keeps the value
        // startRecording gave it.
        if (recorder != null) releaseRecorder();
        stopReplay();
        super.onDestroyView();
    }

    private void startRecording() {
        // Replay is released first, so the player is not reading the file that is about to be
        // rewritten.
        stopReplay();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // The recorder goes back to null, so show() offers "record" again.
            releaseRecorder();
            show(R.string.voicerecording__hint_record_failed);
            return;
        }
        // Cleared only after recording really starts, since the file is now being rewritten.
        // Replay and send stay disabled until stopRecording.
        recorded = false;
        binding.top.start();
        show(R.string.voicerecording__hint_recording);
    }

    private void stopRecording() {
        try {
            recorder.stop();
            // Set only when stop() returns normally.
            recorded = true;
        } catch (RuntimeException e) {
            // stop() fails when no audio was recorded.
            recorded = false;
        }
        // Released on both paths, so recorder is null before show() runs.
        releaseRecorder();
        binding.top.stop();
        show(recorded ? R.string.voicerecording__hint_recorded : R.string.voicerecording__hint_record_failed);
    }

    /**
     * Callers must check that recorder is non-null; it is dereferenced without a check.
     */
    private void releaseRecorder() {
        recorder.release();
        recorder = null;
    }

    private void replay() {
        stopReplay();
        player = new MediaPlayer();
        // Releasing the player on completion leaves player null, so the next tap builds a fresh
        // one.
        player.setOnCompletionListener(mp -> stopReplay());
        try {
            player.setDataSource(recording.getPath());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            // A failed replay is released without any hint.
            stopReplay();
        }
    }

    private void stopReplay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** The message goes to the station on the live screen, or the main station. */
    private void send(Bundle args) {
        // Set before show(), so the record and send buttons are disabled for the whole upload.
        sending = true;
        show(R.string.voicerecording__hint_sending);
        final Model model = App.ctx().model();
        // fromAction runs on the io thread. The live-selected station's id is read there, and the
        // file is uploaded. Both result handlers run on the main thread.
        sendingTask = Completable.fromAction(() -> model.rbmWebApi().sendVoiceMessage(model.getLiveSelectedStation().getId(),
                        args.getString("receiver"), args.getString("subtitle"), recording))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    sending = false;
                    // Clearing this disables replay and send until a new recording, so the same
                    // message is not offered again.
                    recorded = false;
                    show(R.string.voicerecording__hint_sent);
                }, error -> {
                    // recorded stays true, so send is enabled again for a retry.
                    sending = false;
                    show(R.string.voicerecording__hint_send_failed);
                });
    }

    /** Shows the hint and the buttons that fit the state. */
    private void show(int hint) {
        binding.screenHint.setText(hint);
        // Example: during an upload after a finished recording, recorder is null, recorded is true
        // and sending is true. Record is then disabled, replay is enabled and send is disabled.
        binding.recIv.setActivated(recorder != null);
        binding.recIv.setContentDescription(getString(recorder != null ? R.string.voicerecording__stop : R.string.voicerecording__record));
        binding.recIv.setEnabled(!sending);
        binding.replay.getRoot().setEnabled(recorded && recorder == null);
        binding.send.getRoot().setEnabled(recorded && recorder == null && !sending);
    }
}
