/*
 * Declares one void method that hands a VideoPlayerActivity to whichever class implements it.
 */
package com.calravel.activity;

public interface VideoPlayerActivity_GeneratedInjector {
  void injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity);
}
