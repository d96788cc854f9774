/*
 * Fills the injected fields of VideoPlayerActivity. injectMembers first sets the base activity's
 * alarm service through BaseActivity_MembersInjector, then this class's PbsPassportManager, each
 * taken from its provider when injection runs.
 */
package com.calravel.activity;

import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  public VideoPlayerActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
  }

  public static MembersInjector<VideoPlayerActivity> create(
      Provider<AlarmService> alarmServiceProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider) {
    return new VideoPlayerActivity_MembersInjector(alarmServiceProvider, pbsPassportManagerProvider);
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    // Base-class fields are injected before the subclass field.
    BaseActivity_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    injectPbsPassportManager(instance, pbsPassportManagerProvider.get());
  }

  @InjectedFieldSignature("com.calravel.activity.VideoPlayerActivity.pbsPassportManager")
  public static void injectPbsPassportManager(VideoPlayerActivity instance,
      PbsPassportManager pbsPassportManager) {
    // Writes the field directly, which requires it to be visible within the package.
    instance.pbsPassportManager = pbsPassportManager;
  }
}
