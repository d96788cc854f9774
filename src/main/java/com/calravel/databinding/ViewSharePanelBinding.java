/*
 * Binds the share panel layout, six ImageButtons inflated straight into a parent the caller
 * supplies, and that parent serves as the binding's root. inflate adds the layout's views to the
 * parent and passes it to bind, which looks up each button by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * A view binding implementation for {@code R.layout.view_share_panel} layout file.
 */
public final class ViewSharePanelBinding implements ViewBinding {
  /**
   * The container the panel was inflated into or bound from, not a view from this layout; getRoot
   * returns it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton bookmarkButton;

  @NonNull
  public final ImageButton emailButton;

  @NonNull
  public final ImageButton facebookButton;

  @NonNull
  public final ImageButton messageButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton twitterButton;

  private ViewSharePanelBinding(@NonNull View rootView, @NonNull ImageButton bookmarkButton,
      @NonNull ImageButton emailButton, @NonNull ImageButton facebookButton,
      @NonNull ImageButton messageButton, @NonNull ImageButton shareButton,
      @NonNull ImageButton twitterButton) {
    this.rootView = rootView;
    this.bookmarkButton = bookmarkButton;
    this.emailButton = emailButton;
    this.facebookButton = facebookButton;
    this.messageButton = messageButton;
    this.shareButton = shareButton;
    this.twitterButton = twitterButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSharePanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required, since the layout's views are attached directly into it and it becomes
    // the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call attaches the views, and bind then searches that parent's
    // children.
    inflater.inflate(R.layout.view_share_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSharePanelBinding bind(@NonNull View rootView) {
    int id;
    // Buttons are looked up in the order their fields are declared; for example, a panel lacking
    // only messageButton fails with that id's resource name after three successful lookups.
    missingId: {
      id = R.id.bookmarkButton;
      ImageButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.emailButton;
      ImageButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      ImageButton facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.messageButton;
      ImageButton messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.twitterButton;
      ImageButton twitterButton = ViewBindings.findChildViewById(rootView, id);
      if (twitterButton == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View, so any container type works.
      return new ViewSharePanelBinding(rootView, bookmarkButton, emailButton, facebookButton,
          messageButton, shareButton, twitterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
