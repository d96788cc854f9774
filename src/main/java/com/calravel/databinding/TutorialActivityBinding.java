/*
 * Wraps the tutorial screen layout, whose root is a ViewPager2 with no children looked up by id,
 * so the binding holds only that root.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calravel.R;

/**
 * A view binding implementation for {@code R.layout.tutorial_activity} layout file.
 */
public final class TutorialActivityBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  private TutorialActivityBinding(@NonNull ViewPager2 rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; attachToParent true adds the view with addView,
    // so it needs a non-null parent.
    View root = inflater.inflate(R.layout.tutorial_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialActivityBinding bind(@NonNull View rootView) {
    // There are no children to find, so bind only rejects a null root and casts; a root that is
    // not a ViewPager2 throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialActivityBinding((ViewPager2) rootView);
  }
}
