/*
 * Binds the video player screen's layout: a linear root holding the player view, its holder, and a
 * scrolling details area with title, subtitle, collection, description and a passport icon. bind
 * looks up each required child by id in a fixed order and builds the binding only when all eight
 * are found. inflate builds the view tree without a parent and passes it to bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pra.player.view.VideoPlayerView;

/**
 * A view binding implementation for {@code R.layout.activity_video_player} layout file.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView covePassportIcon;

  @NonNull
  public final TextView videoCollection;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final ScrollView videoDetails;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  @NonNull
  public final TextView videoSubtitle;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ConstraintLayout videoViewHolder;

  private ActivityVideoPlayerBinding(@NonNull LinearLayout rootView, @NonNull TextView covePassportIcon,
      @NonNull TextView videoCollection, @NonNull TextView videoDescription,
      @NonNull ScrollView videoDetails, @NonNull VideoPlayerView videoPlayerView,
      @NonNull TextView videoSubtitle, @NonNull TextView videoTitle,
      @NonNull ConstraintLayout videoViewHolder) {
    this.rootView = rootView;
    this.covePassportIcon = covePassportIcon;
    this.videoCollection = videoCollection;
    this.videoDescription = videoDescription;
    this.videoDetails = videoDetails;
    this.videoPlayerView = videoPlayerView;
    this.videoSubtitle = videoSubtitle;
    this.videoTitle = videoTitle;
    this.videoViewHolder = videoViewHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container; the caller attaches
    // it where it needs to.
    return bind(inflater.inflate(R.layout.activity_video_player, null, false));
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a failed lookup it still names the missing view
    // for the exception message.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below with break,
    // skipping the remaining lookups; only a complete set of views reaches the return.
    missingId: {
      id = R.id.covePassportIcon;
      TextView covePassportIcon = ViewBindings.findChildViewById(rootView, id);
      if (covePassportIcon == null) {
        break missingId;
      }

      id = R.id.videoCollection;
      TextView videoCollection = ViewBindings.findChildViewById(rootView, id);
      if (videoCollection == null) {
        break missingId;
      }

      id = R.id.videoDescription;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.videoDetails;
      ScrollView videoDetails = ViewBindings.findChildViewById(rootView, id);
      if (videoDetails == null) {
        break missingId;
      }

      id = R.id.videoPlayerView;
      // findChildViewById returns a generic type, so a view of another class under this id fails
      // with ClassCastException at this assignment rather than returning null.
      VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.videoSubtitle;
      TextView videoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (videoSubtitle == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.videoViewHolder;
      ConstraintLayout videoViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (videoViewHolder == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the binding fits only a layout whose root element is
      // of that type.
      return new ActivityVideoPlayerBinding((LinearLayout) rootView, covePassportIcon, videoCollection,
          videoDescription, videoDetails, videoPlayerView, videoSubtitle, videoTitle, videoViewHolder);
    }
    // Reached only by a break: getResourceName turns the numeric id left in id into its resource
    // name, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
