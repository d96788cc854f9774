/*
 * Declares the one call that injects dependencies into a TopicListFragment.
 */
package com.calravel.pma.feature.messaging.view;

public interface TopicListFragment_GeneratedInjector {
  void injectTopicListFragment(TopicListFragment topicListFragment);
}
