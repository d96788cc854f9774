/*
 * Binds the segment-details layout, a RelativeLayout root holding an ad container, a fragment
 * container, a player control, a progress bar and an underwriting web view, to typed fields. Both
 * inflate overloads end in bind, which looks up each child by id and builds an instance only once
 * all five are found.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.player.view.PlayerControl;
import com.calravel.view.UnderwritingWebView;

/**
 * A view binding implementation for {@code R.layout.main_activity_segment_details} layout file.
 */
public final class MainActivitySegmentDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adContainerView;

  @NonNull
  public final FragmentContainerView contentRoot;

  @NonNull
  public final PlayerControl player;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UnderwritingWebView underwritingAdView;

  /**
   * Only bind calls this, so every instance holds five resolved, non-null views.
   */
  private MainActivitySegmentDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adContainerView, @NonNull FragmentContainerView contentRoot,
      @NonNull PlayerControl player, @NonNull ProgressBar progressBar,
      @NonNull UnderwritingWebView underwritingAdView) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.contentRoot = contentRoot;
    this.player = player;
    this.progressBar = progressBar;
    this.underwritingAdView = underwritingAdView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root comes back detached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself; the parent only supplies
    // layout params, and attaching happens through addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity_segment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view; for example, if adContainerView is found but contentRoot is not, the exception names
    // contentRoot and the last three are never searched.
    missingId: {
      id = R.id.adContainerView;
      LinearLayout adContainerView = ViewBindings.findChildViewById(rootView, id);
      if (adContainerView == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      FragmentContainerView contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerControl player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.underwritingAdView;
      UnderwritingWebView underwritingAdView = ViewBindings.findChildViewById(rootView, id);
      if (underwritingAdView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after every
      // lookup has succeeded.
      return new MainActivitySegmentDetailsBinding((RelativeLayout) rootView, adContainerView,
          contentRoot, player, progressBar, underwritingAdView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
