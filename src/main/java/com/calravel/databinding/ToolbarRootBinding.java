/*
 * Binds the toolbar_root layout, a frame root with a required toolbar child; ActivityMainBinding
 * binds it for the toolbar it includes. bind throws, naming the toolbar id, when no toolbar is
 * found.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * A view binding implementation for {@code R.layout.toolbar_root} layout file: the toolbar, and
 * the room beside it for a screen's own view.
 */
public final class ToolbarRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarRootBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRootBinding bind(@NonNull View rootView) {
    // Searches the descendants of the root, not the root itself, so the toolbar must sit inside
    // the frame.
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.toolbar)));
    }
    // The root must be a FrameLayout, or the cast throws.
    return new ToolbarRootBinding((FrameLayout) rootView, toolbar);
  }
}
