/*
 * Binds a layout whose root is a lone button with no child views, so the binding holds only that
 * root.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding implementation for {@code R.layout.voicerecording__button} layout file.
 */
public final class VoicerecordingButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private VoicerecordingButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicerecordingButtonBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and give a binding holding null; here it
    // fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a Button.
    return new VoicerecordingButtonBinding((Button) rootView);
  }
}
