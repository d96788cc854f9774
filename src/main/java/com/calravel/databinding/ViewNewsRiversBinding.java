/*
 * Binds a layout whose views are inflated straight into a parent the caller supplies: a
 * RecyclerView for content, a TextView for the empty state, a chip filter view and a progress bar.
 * The only inflate overload adds the views into that parent, and the parent then becomes the
 * binding's root, which bind searches for the four ids.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.HorizontalChipFilterView;

/**
 * A view binding implementation for {@code R.layout.view_news_rivers} layout file.
 */
public final class ViewNewsRiversBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or the view given to bind; it is typed as View, so any container
   * works.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final TextView empty;

  @NonNull
  public final HorizontalChipFilterView filter;

  @NonNull
  public final ProgressBar progressBar;

  private ViewNewsRiversBinding(@NonNull View rootView, @NonNull RecyclerView content,
      @NonNull TextView empty, @NonNull HorizontalChipFilterView filter,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.content = content;
    this.empty = empty;
    this.filter = filter;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsRiversBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches to the non-null parent, so the views become the parent's
    // children and the parent is what gets bound.
    inflater.inflate(R.layout.view_news_rivers, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNewsRiversBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order content, empty, filter, progress_bar; the first one not found stops
    // the rest, and its id goes into the exception message.
    missingId: {
      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.filter;
      HorizontalChipFilterView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ViewNewsRiversBinding(rootView, content, empty, filter, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
