/*
 * Fills the @Inject field of a ForegroundService. The provider is kept from construction, and each
 * injectMembers call asks it for a PmaMediaNotificationManager and stores the result through the
 * static method.
 */
package com.calravel.pma;

import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForegroundService_MembersInjector implements MembersInjector<ForegroundService> {
  private final Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

  public ForegroundService_MembersInjector(
      Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider) {
    this.pmaMediaNotificationManagerProvider = pmaMediaNotificationManagerProvider;
  }

  public static MembersInjector<ForegroundService> create(
      Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider) {
    return new ForegroundService_MembersInjector(pmaMediaNotificationManagerProvider);
  }

  @Override
  public void injectMembers(ForegroundService instance) {
    // A new get() runs on every call, so whether two services share one manager depends on how the
    // provider is scoped.
    injectPmaMediaNotificationManager(instance, pmaMediaNotificationManagerProvider.get());
  }

  public static void injectPmaMediaNotificationManager(ForegroundService instance,
      PmaMediaNotificationManager pmaMediaNotificationManager) {
    // The field is written directly, which the compiler allows only because it is package-private
    // and this class is in the same package.
    instance.pmaMediaNotificationManager = pmaMediaNotificationManager;
  }
}
