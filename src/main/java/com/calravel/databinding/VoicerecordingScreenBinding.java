/*
 * Binds the voice-recording screen layout, a ConstraintLayout root with an image, two text views,
 * an AnimationView and two included sub-layouts, replay and send. bind resolves the six children
 * by id in order and wraps each included view in its own VoicerecordingButtonBinding, so callers
 * reach the views inside them through those nested bindings. A missing id stops the lookups with a
 * NullPointerException that names it.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.voicerecording.view.AnimationView;

/**
 * A view binding implementation for {@code R.layout.voicerecording__screen} layout file.
 */
public final class VoicerecordingScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView recIv;

  /**
   * Nested binding for the included replay view, built by VoicerecordingButtonBinding.bind rather
   * than kept as a raw View.
   */
  @NonNull
  public final VoicerecordingButtonBinding replay;

  @NonNull
  public final TextView screenHint;

  @NonNull
  public final VoicerecordingButtonBinding send;

  @NonNull
  public final TextView text;

  @NonNull
  public final AnimationView top;

  private VoicerecordingScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView recIv,
      @NonNull VoicerecordingButtonBinding replay, @NonNull TextView screenHint,
      @NonNull VoicerecordingButtonBinding send, @NonNull TextView text,
      @NonNull AnimationView top) {
    this.rootView = rootView;
    this.recIv = recIv;
    this.replay = replay;
    this.screenHint = screenHint;
    this.send = send;
    this.text = text;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicerecordingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicerecordingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is inflated unattached and
    // then added with addView.
    View root = inflater.inflate(R.layout.voicerecording__screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicerecordingScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rec_iv;
      ImageView recIv = ViewBindings.findChildViewById(rootView, id);
      if (recIv == null) {
        break missingId;
      }

      id = R.id.replay;
      // Found as a plain View, since its contents are bound by the nested binding rather than by
      // this class.
      View replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }
      // Runs right after replay is found and before screen_hint is searched, so any exception it
      // throws comes ahead of the later missing-id checks.
      VoicerecordingButtonBinding binding_replay = VoicerecordingButtonBinding.bind(replay);

      id = R.id.screen_hint;
      TextView screenHint = ViewBindings.findChildViewById(rootView, id);
      if (screenHint == null) {
        break missingId;
      }

      id = R.id.send;
      View send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }
      // send follows the same pattern as replay and gets its own nested binding over the included
      // view.
      VoicerecordingButtonBinding binding_send = VoicerecordingButtonBinding.bind(send);

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top;
      AnimationView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws; the nested bindings, not the raw
      // included views, are stored.
      return new VoicerecordingScreenBinding((ConstraintLayout) rootView, recIv, binding_replay,
          screenHint, binding_send, text, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
