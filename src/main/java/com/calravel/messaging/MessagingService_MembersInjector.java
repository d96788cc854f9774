/*
 * Sets a MessagingService's cloudMessaging field from a Provider. injectMembers asks the provider
 * for an instance on every call and passes it to the static injectCloudMessaging, which can also
 * be called on its own.
 */
package com.calravel.messaging;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagingService_MembersInjector implements MembersInjector<MessagingService> {
  private final Provider<CloudMessaging> cloudMessagingProvider;

  public MessagingService_MembersInjector(Provider<CloudMessaging> cloudMessagingProvider) {
    this.cloudMessagingProvider = cloudMessagingProvider;
  }

  public static MembersInjector<MessagingService> create(
      Provider<CloudMessaging> cloudMessagingProvider) {
    return new MessagingService_MembersInjector(cloudMessagingProvider);
  }

  @Override
  public void injectMembers(MessagingService instance) {
    injectCloudMessaging(instance, cloudMessagingProvider.get());
  }

  public static void injectCloudMessaging(MessagingService instance, CloudMessaging cloudMessaging) {
    // Writes the field directly, so cloudMessaging must be visible from this package.
    instance.cloudMessaging = cloudMessaging;
  }
}
