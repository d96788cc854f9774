/*
 * Binds one item layout of the live news list: a chip filter row, a recycler of news and a
 * progress bar under a linear root. Only bind is offered, so the caller inflates the layout itself
 * and passes its root.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.HorizontalChipFilterView;

/**
 * A view binding implementation for {@code R.layout.item_live_rss} layout file.
 */
public final class ItemLiveRssBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalChipFilterView filter;

  @NonNull
  public final RecyclerView newsGridView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemLiveRssBinding(@NonNull LinearLayout rootView, @NonNull HorizontalChipFilterView filter,
      @NonNull RecyclerView newsGridView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.filter = filter;
    this.newsGridView = newsGridView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRssBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run filter, newsGridView, progressBar; the first one missing breaks out with id
    // still naming it, so the exception reports that view and the later ones are not checked.
    missingId: {
      id = R.id.filter;
      HorizontalChipFilterView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.newsGridView;
      RecyclerView newsGridView = ViewBindings.findChildViewById(rootView, id);
      if (newsGridView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new ItemLiveRssBinding((LinearLayout) rootView, filter, newsGridView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
