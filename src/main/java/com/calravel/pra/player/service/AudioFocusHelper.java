package com.calravel.pra.player.service;

import android.content.Context;
import android.media.AudioManager;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import com.calravel.App;

/**
 * Holds the audio focus while the player plays. When another app takes the focus for good the
 * player pauses; when it takes it for a while (a call, a spoken direction) the player pauses and
 * plays on once the focus is back. Ducking is left to the system.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private final AudioFocusRequestCompat request;
    /** The player was paused for a transient loss, and the focus is kept for its return. */
    private boolean pausedForLoss;

    public AudioFocusHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        request = new AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setAudioAttributes(new AudioAttributesCompat.Builder()
                        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).build())
                .setOnAudioFocusChangeListener(this)
                .build();
    }

    public void request() {
        pausedForLoss = false;
        AudioManagerCompat.requestAudioFocus(audioManager, request);
    }

    public void cancel() {
        if (!pausedForLoss) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, request);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                pausedForLoss = false;
                App.getAudioService().pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (App.getAudioService().isPlaying()) {
                    pausedForLoss = true;
                    App.getAudioService().pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (pausedForLoss) {
                    App.getAudioService().resume();
                }
                break;
            default:
                break;
        }
    }
}
