/*
 * Ties the main layout to typed fields: its root is a drawer layout, and the toolbar child found
 * by id is bound in turn through ToolbarRootBinding. Either inflate overload or a direct call to
 * bind with an existing view ends in bind, which throws if the toolbar child is absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * A view binding implementation for {@code R.layout.activity_main} layout file.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ToolbarRootBinding toolbarRoot;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ToolbarRootBinding toolbarRoot) {
    this.rootView = rootView;
    // The root and drawerLayout are the same view object, because the layout's root element is
    // itself the drawer.
    this.drawerLayout = rootView;
    this.toolbarRoot = toolbarRoot;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so the binding's root is always the
    // inflated layout, never the parent; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    View toolbarRoot = ViewBindings.findChildViewById(rootView, R.id.toolbar_root);
    if (toolbarRoot == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.toolbar_root)));
    }
    // The root is cast to DrawerLayout, so a layout with another root type throws
    // ClassCastException here.
    return new ActivityMainBinding((DrawerLayout) rootView, ToolbarRootBinding.bind(toolbarRoot));
  }
}
