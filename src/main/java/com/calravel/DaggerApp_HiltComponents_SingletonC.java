/*
 * Builds and holds the application's dependency graph for Dagger Hilt: one singleton component,
 * plus nested components for activity-retained state, activities, fragments, views, view models
 * and services, each keeping references to its parents. Builder.build creates the singleton from
 * an ApplicationContextModule, and initialize wires every application-wide binding as a
 * SwitchingProvider that picks a construction recipe by integer id, mostly wrapped in DoubleCheck
 * so the object is built on first get() and reused afterwards. Child components are created
 * through builders the singleton hands out and reach shared objects by reading the singleton's
 * provider fields. As a result, an AlarmService or CloudMessaging injected into an activity, a
 * service or a view model is the same instance the App receives. View models and use cases have no
 * cache here and are built fresh on each request from those shared parts.
 */
package com.calravel;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.activity.VideoPlayerActivity;
import com.calravel.activity.VideoPlayerActivity_MembersInjector;
import com.calravel.activity.WebActivity;
import com.calravel.app.BaseActivity;
import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.fragments.LiveFragment;
import com.calravel.fragments.WebFragment;
import com.calravel.messaging.CloudMessaging;
import com.calravel.messaging.MessagingService;
import com.calravel.messaging.MessagingService_MembersInjector;
import com.calravel.model.Model;
import com.calravel.pma.ForegroundService;
import com.calravel.pma.ForegroundService_MembersInjector;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.assembly.AppModule;
import com.calravel.pma.assembly.AppModule_AppInitializerFactory;
import com.calravel.pma.assembly.AppModule_AppNavigationFactory;
import com.calravel.pma.assembly.AppModule_ProvideAppDatabaseFactory;
import com.calravel.pma.assembly.AppModule_ProvideCacheDatabaseFactory;
import com.calravel.pma.assembly.AppModule_ProvideCacheRecordDaoFactory;
import com.calravel.pma.assembly.AppModule_ProvideCloudMessagingFactory;
import com.calravel.pma.assembly.AppModule_ProvideFirebaseMessagingFactory;
import com.calravel.pma.assembly.AppModule_ProvideModelFactory;
import com.calravel.pma.assembly.AppModule_ProvideNowPlayingServiceFactory;
import com.calravel.pma.assembly.AppModule_ProvidePlayerFactory;
import com.calravel.pma.assembly.AppModule_ProvideRbmApiFactory;
import com.calravel.pma.assembly.AppModule_ProvideRbmWebApiFactory;
import com.calravel.pma.assembly.AppModule_ProvideRegistrationModelImplFactory;
import com.calravel.pma.assembly.AppModule_ProvideSettingsProviderFactory;
import com.calravel.pma.assembly.AppModule_ProvideStationServiceFactory;
import com.calravel.pma.assembly.AppModule_ProvideUidProviderFactory;
import com.calravel.pma.assembly.AppModule_StartupHookSetFactory;
import com.calravel.pma.assembly.AppModule_UnderwritingManagerFactory;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;
import com.calravel.pma.feature.alarm.assembly.AlarmModule;
import com.calravel.pma.feature.alarm.assembly.AlarmModule_ProvidesAlarmServiceFactory;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_Factory;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_MembersInjector;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_Factory;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_MembersInjector;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.alarm.view.AlarmToggleFragment;
import com.calravel.pma.feature.alarm.view.SleepTimerToggleFragment;
import com.calravel.pma.feature.alarm.view.StartupReceiver;
import com.calravel.pma.feature.alarm.view.StartupReceiver_MembersInjector;
import com.calravel.pma.feature.main.data.ConfigurationProvider;
import com.calravel.pma.feature.main.data.SelectedChannelIdMem;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_Factory;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_Factory;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.MainActivity_MembersInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment;
import com.calravel.pma.feature.main.view.SegmentDetailsRssFragment;
import com.calravel.pma.feature.messaging.assembly.HiltWrapper_FeatureModule;
import com.calravel.pma.feature.messaging.data.TopicRepoImpl;
import com.calravel.pma.feature.messaging.interactor.TopicInteractor;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl;
import com.calravel.pma.feature.pbs.passport.assembly.PbsManagerModule_MVaultFactory;
import com.calravel.pma.feature.pbs.passport.data.MVault;
import com.calravel.pma.feature.pbs.passport.interactor.CheckPassportEveryDayUseCase;
import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage;
import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage_Factory;
import com.calravel.pma.feature.player.interactor.ChangeLivePlayerUseCase;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel_Factory;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.player.view.ExperimentalFragment;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pma.feature.registration.Registration;
import com.calravel.pma.feature.registration.assembly.RegistrationActivityModule_ViewFactory;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.pma.feature.registration.presenter.PresenterImpl;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity_MembersInjector;
import com.calravel.pma.feature.segment.presenter.SegmentDetailsViewModel;
import com.calravel.pma.feature.segment.presenter.SegmentDetailsViewModel_Factory;
import com.calravel.pma.feature.segment.presenter.SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler_Factory;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler_Factory;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler_Factory;
import com.calravel.pma.feature.underwriting.interactor.SendAnalyticOnPrerollUseCase;
import com.calravel.pma.feature.voicerecording.interactor.SetReceiverFromSegmentAuthorUseCase;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.MediaService;
import com.calravel.pra.player.service.MediaService_MembersInjector;
import com.calravel.pra.player.service.MediaSessionHelper;
import com.calravel.pra.player.service.MediaSessionHelper_Factory;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Optional;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root component for the whole process. It owns one provider field per application-wide binding,
 * creates child component builders on demand, and injects App and StartupReceiver directly; every
 * nested component class below reaches back into this instance for its shared objects.
 */
public final class DaggerApp_HiltComponents_SingletonC extends App_HiltComponents.SingletonC {
  /**
   * Supplies the Context and Application. It is read each time a recipe needs a context, through
   * ApplicationContextModule_ProvideContextFactory, rather than a context being stored once.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Self reference handed to every SwitchingProvider and child component, which read the shared
   * provider fields through it at get() time.
   */
  private final DaggerApp_HiltComponents_SingletonC singletonC = this;

  /**
   * Provider fields stay null until initialize assigns them. Recipes in SwitchingProvider read
   * other fields only inside get(), so every field must be assigned before the first get() runs;
   * the constructor guarantees this by finishing initialize before the component can be reached.
   */
  private Provider<AlarmService> providesAlarmServiceProvider;

  private Provider<AppUidProvider> provideUidProvider;

  private Provider<RbmApi> provideRbmApiProvider;

  private Provider<SettingsProvider> provideSettingsProvider;

  private Provider<RegistrationModelImpl> provideRegistrationModelImplProvider;

  private Provider<RbmWebApi> provideRbmWebApiProvider;

  private Provider<StationService> provideStationServiceProvider;

  private Provider<CacheRecordDao> provideCacheRecordDaoProvider;

  private Provider<CacheDatabase> provideCacheDatabaseProvider;

  private Provider<MVault> mVaultProvider;

  /**
   * Unscoped provider for id 10. Its only use is as the delegate of pbsPassportManagerProvider, so
   * everything here that needs a passport manager gets the one cached instance, not a new one per
   * call.
   */
  private Provider<PbsPassportManagerImpl> pbsPassportManagerImplProvider;

  /**
   * Exposes the single PbsPassportManagerImpl under the PbsPassportManager type. Model,
   * CloudMessaging, VideoPlayerActivity and CheckPassportEveryDayUseCase all read this field, so
   * they share one manager.
   */
  private Provider<PbsPassportManager> pbsPassportManagerProvider;

  private Provider<Model> provideModelProvider;

  private Provider<AppDatabase> provideAppDatabaseProvider;

  private Provider<CloudMessaging> provideCloudMessagingProvider;

  private Provider<NowPlayingService> provideNowPlayingServiceProvider;

  private Provider<Player> providePlayerProvider;

  private Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

  private Provider<MediaSessionHelper> mediaSessionHelperProvider;

  private Provider<ShareSegmentNavigationHandler> shareSegmentNavigationHandlerProvider;

  private Provider<ShareLiveNavigationHandler> shareLiveNavigationHandlerProvider;

  private Provider<ShareVideoNavigationHandler> shareVideoNavigationHandlerProvider;

  private Provider<AppNavigation> appNavigationProvider;

  private Provider<UnderwritingManager> underwritingManagerProvider;

  private Provider<AppInitializer> appInitializerProvider;

  private Provider<SendAnalyticOnPrerollUseCase> sendAnalyticOnPrerollUseCaseProvider;

  private Provider<SetReceiverFromSegmentAuthorUseCase> setReceiverFromSegmentAuthorUseCaseProvider;

  /**
   * Same pattern as the passport manager: an unscoped SwitchingProvider whose only use is as the
   * DoubleCheck delegate of the field below, so SelectedChannelIdRepo is one shared
   * SelectedChannelIdMem.
   */
  private Provider<SelectedChannelIdMem> selectedChannelIdMemProvider;

  private Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider;

  /**
   * Unscoped recipe for id 27, used only as the delegate of configurationRepoProvider; it does not
   * back the configurationProvider() accessor, which builds its own object.
   */
  private Provider<ConfigurationProvider> configurationProvider;

  private Provider<ConfigurationRepo> configurationRepoProvider;

  /**
   * Unscoped recipe for id 28, used only as the delegate of bindPlayerTypeGatewayProvider, so
   * every ChangeLivePlayerUseCase sees the same storage object.
   */
  private Provider<LivePlayerFactoryTypeStorage> livePlayerFactoryTypeStorageProvider;

  private Provider<LivePlayerFactoryTypeGateway> bindPlayerTypeGatewayProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that the module
   * is present. initialize runs before the constructor returns, so no caller can see a component
   * with null provider fields.
   */
  private DaggerApp_HiltComponents_SingletonC(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);

  }

  /**
   * Each call returns an independent builder; only applicationContextModule must be set before
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached. It runs each time recipe 12 runs, and recipe 12 is reached only through the
   * DoubleCheck around provideCloudMessagingProvider, so it normally runs once, when
   * CloudMessaging is first built.
   */
  private Optional<FirebaseMessaging> optionalOfFirebaseMessaging() {
    return AppModule_ProvideFirebaseMessagingFactory.provideFirebaseMessaging(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Builds the three-entry map handed to AppNavigation. Calling get() on the three handler
   * providers creates any handler not yet built, so the first AppNavigation also creates all three
   * handlers. ImmutableMap.of throws on a duplicate key or a null value; the keys here are three
   * distinct classes.
   */
  private Map<Class<? extends NavigationRequest>, NavigationHandler<?>> mapOfClassOfAndNavigationHandlerOf(
      ) {
    return ImmutableMap.<Class<? extends NavigationRequest>, NavigationHandler<?>>of(ShareSegmentNavigationRequest.class, shareSegmentNavigationHandlerProvider.get(), ShareLiveNavigationRequest.class, shareLiveNavigationHandlerProvider.get(), ShareVideoNavigationRequest.class, shareVideoNavigationHandlerProvider.get());
  }

  /**
   * Copies whatever set the module supplies into an ImmutableSet, which throws
   * NullPointerException on a null element; an empty input gives an empty set and an
   * AppInitializer with no hooks.
   */
  private Set<StartupHook<App>> setOfStartupHookOfApp() {
    return ImmutableSet.<StartupHook<App>>copyOf(AppModule_StartupHookSetFactory.startupHookSet());
  }

  /**
   * A new TopicRepoImpl on every call, each wrapping the one cached AppDatabase, so each
   * TopicInteractor built for a view model gets its own repo over shared storage.
   */
  private TopicRepoImpl topicRepoImpl() {
    return new TopicRepoImpl(provideAppDatabaseProvider.get());
  }

  /**
   * Assignment order does not follow the ids and need not, because recipes only read fields when
   * get() runs. The unchecked warning comes from the raw Provider casts that store an
   * implementation-typed provider under an interface-typed field.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationContextModule applicationContextModuleParam) {
    this.providesAlarmServiceProvider = DoubleCheck.provider(new SwitchingProvider<AlarmService>(singletonC, 0));
    this.provideUidProvider = DoubleCheck.provider(new SwitchingProvider<AppUidProvider>(singletonC, 1));
    // RbmApi (id 6) and SettingsProvider (id 7) have few or no dependencies of their own here;
    // RegistrationModelImpl, RbmWebApi, StationService and Model are built on top of them.
    this.provideRbmApiProvider = DoubleCheck.provider(new SwitchingProvider<RbmApi>(singletonC, 6));
    this.provideSettingsProvider = DoubleCheck.provider(new SwitchingProvider<SettingsProvider>(singletonC, 7));
    this.provideRegistrationModelImplProvider = DoubleCheck.provider(new SwitchingProvider<RegistrationModelImpl>(singletonC, 5));
    this.provideRbmWebApiProvider = DoubleCheck.provider(new SwitchingProvider<RbmWebApi>(singletonC, 4));
    this.provideStationServiceProvider = DoubleCheck.provider(new SwitchingProvider<StationService>(singletonC, 3));
    this.provideCacheDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CacheDatabase>(singletonC, 9));
    // CacheRecordDao (id 8) is derived from the cached CacheDatabase (id 9). Caching the DAO as
    // well means it is obtained once from that single database, and App's injected database is the
    // same one.
    this.provideCacheRecordDaoProvider = DoubleCheck.provider(new SwitchingProvider<CacheRecordDao>(singletonC, 8));
    this.mVaultProvider = DoubleCheck.provider(new SwitchingProvider<MVault>(singletonC, 11));
    this.pbsPassportManagerImplProvider = new SwitchingProvider<>(singletonC, 10);
    this.pbsPassportManagerProvider = DoubleCheck.provider((Provider) pbsPassportManagerImplProvider);
    // Trace of the first provideModelProvider.get(): id 2 asks for StationService (3), which asks
    // for RbmWebApi (4), which asks for RegistrationModelImpl (5), which asks for RbmApi (6) and
    // SettingsProvider (7). Each is created once, innermost first. When Model's own arguments
    // later ask for RbmWebApi, RbmApi and RegistrationModelImpl directly, they get those cached
    // objects.
    this.provideModelProvider = DoubleCheck.provider(new SwitchingProvider<Model>(singletonC, 2));
    this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonC, 13));
    // CloudMessaging combines an optional FirebaseMessaging with the cached AppDatabase,
    // StationService and passport manager. App, MessagingService and the topic use cases all read
    // this one field.
    this.provideCloudMessagingProvider = DoubleCheck.provider(new SwitchingProvider<CloudMessaging>(singletonC, 12));
    this.provideNowPlayingServiceProvider = DoubleCheck.provider(new SwitchingProvider<NowPlayingService>(singletonC, 14));
    this.providePlayerProvider = DoubleCheck.provider(new SwitchingProvider<Player>(singletonC, 15));
    this.pmaMediaNotificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<PmaMediaNotificationManager>(singletonC, 17));
    // MediaSessionHelper (id 16) takes the cached Player (15) and PmaMediaNotificationManager
    // (17). ForegroundService is injected from field 17 too, so the helper and that service hold
    // the same notification manager.
    this.mediaSessionHelperProvider = DoubleCheck.provider(new SwitchingProvider<MediaSessionHelper>(singletonC, 16));
    this.shareSegmentNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareSegmentNavigationHandler>(singletonC, 19));
    this.shareLiveNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareLiveNavigationHandler>(singletonC, 20));
    this.shareVideoNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareVideoNavigationHandler>(singletonC, 21));
    // AppNavigation (id 18) is built from mapOfClassOfAndNavigationHandlerOf, which pulls the
    // three share handlers above.
    this.appNavigationProvider = DoubleCheck.provider(new SwitchingProvider<AppNavigation>(singletonC, 18));
    this.underwritingManagerProvider = DoubleCheck.provider(new SwitchingProvider<UnderwritingManager>(singletonC, 22));
    // AppInitializer (id 23) receives the startup hook set copied by setOfStartupHookOfApp.
    this.appInitializerProvider = DoubleCheck.provider(new SwitchingProvider<AppInitializer>(singletonC, 23));
    this.sendAnalyticOnPrerollUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SendAnalyticOnPrerollUseCase>(singletonC, 24));
    this.setReceiverFromSegmentAuthorUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SetReceiverFromSegmentAuthorUseCase>(singletonC, 25));
    this.selectedChannelIdMemProvider = new SwitchingProvider<>(singletonC, 26);
    // SelectedChannelIdRepo is one SelectedChannelIdMem. PlayerControlViewModel,
    // PledgeIconViewModel and SeekBarViewModel all get this same instance, and so does the
    // injectChannelSelectionState accessor.
    this.selectedChannelIdRepoProvider = DoubleCheck.provider((Provider) selectedChannelIdMemProvider);
    this.configurationProvider = new SwitchingProvider<>(singletonC, 27);
    this.configurationRepoProvider = DoubleCheck.provider((Provider) configurationProvider);
    this.livePlayerFactoryTypeStorageProvider = new SwitchingProvider<>(singletonC, 28);
    // ChangeLivePlayerUseCase reads the gateway through this field, so all of them share one
    // LivePlayerFactoryTypeStorage.
    this.bindPlayerTypeGatewayProvider = DoubleCheck.provider((Provider) livePlayerFactoryTypeStorageProvider);
  }

  @Override
  public void injectApp(App app) {
    // Member injection of the App; the field order is in injectApp2.
    injectApp2(app);
  }

  @Override
  public AppUidProvider appUidProvider() {
    return provideUidProvider.get();
  }

  @Override
  public PbsPassportManager pbsPassportManager() {
    return pbsPassportManagerProvider.get();
  }

  @Override
  public MVault pbsMVault() {
    return mVaultProvider.get();
  }

  @Override
  public SendAnalyticOnPrerollUseCase useCaseSendAnalyticOnPrerollUseCase() {
    return sendAnalyticOnPrerollUseCaseProvider.get();
  }

  @Override
  public SetReceiverFromSegmentAuthorUseCase useCaseSetReceiverFromSegmentAuthor() {
    return setReceiverFromSegmentAuthorUseCaseProvider.get();
  }

  /**
   * Builds a new ConfigurationProvider on every call from the application context. It is a
   * different object from the one cached behind configurationRepoProvider, which recipe 27
   * creates.
   */
  @Override
  public ConfigurationProvider configurationProvider() {
    return new ConfigurationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  @Override
  public RbmApi rbmApi() {
    return provideRbmApiProvider.get();
  }

  @Override
  public SettingsProvider settingsProvider() {
    return provideSettingsProvider.get();
  }

  @Override
  public StationService stationService() {
    return provideStationServiceProvider.get();
  }

  @Override
  public void injectStartupReceiver(StartupReceiver startupReceiver) {
    injectStartupReceiver2(startupReceiver);
  }

  /**
   * Returns the shared SelectedChannelIdRepo, the same object given to the player control, pledge
   * icon and seek bar view models.
   */
  @Override
  public SelectedChannelIdRepo injectChannelSelectionState() {
    return selectedChannelIdRepoProvider.get();
  }

  @Override
  public ConfigurationRepo getConfigurationRepo() {
    return configurationRepoProvider.get();
  }

  /**
   * An empty set, so this component supplies no value for the fragment context flag.
   */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return ImmutableSet.<Boolean>of();
  }

  /**
   * A new builder, and after build() a new ActivityRetainedCImpl, on every call. Nothing here
   * caches retained components; whoever calls this decides how long one lives.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  /**
   * A new builder per call. Its service must be set before build(), or build() throws.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(singletonC);
  }

  private App injectApp2(App instance) {
    App_MembersInjector.injectAlarmService(instance, providesAlarmServiceProvider.get());
    App_MembersInjector.injectAppUidProvider(instance, provideUidProvider.get());
    App_MembersInjector.injectMModel(instance, provideModelProvider.get());
    App_MembersInjector.injectMCacheDb(instance, provideCacheDatabaseProvider.get());
    App_MembersInjector.injectCloudMessaging(instance, provideCloudMessagingProvider.get());
    App_MembersInjector.injectNowPlaying(instance, provideNowPlayingServiceProvider.get());
    App_MembersInjector.injectPlayer(instance, providePlayerProvider.get());
    App_MembersInjector.injectSettingsProvider(instance, provideSettingsProvider.get());
    App_MembersInjector.injectStationService(instance, provideStationServiceProvider.get());
    App_MembersInjector.injectMediaSessionHelper(instance, mediaSessionHelperProvider.get());
    App_MembersInjector.injectNavigation(instance, appNavigationProvider.get());
    App_MembersInjector.injectUnderwritingManager(instance, underwritingManagerProvider.get());
    App_MembersInjector.injectAppInitializer(instance, appInitializerProvider.get());
    return instance;
  }

  private StartupReceiver injectStartupReceiver2(StartupReceiver instance) {
    // The receiver gets the same cached AlarmService as App and every activity.
    StartupReceiver_MembersInjector.injectAlarmService(instance, providesAlarmServiceProvider.get());
    return instance;
  }

  /**
   * Component for one view model request set, built by ViewModelCBuilder with its parent retained
   * component. Its providers are not wrapped in DoubleCheck, so each get() constructs a new view
   * model; nothing in this class keeps it.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<AlarmToggleViewModel> alarmToggleViewModelProvider;

    private Provider<ExperimentalViewModel> experimentalViewModelProvider;

    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private Provider<PlayerControlViewModel> playerControlViewModelProvider;

    private Provider<PledgeIconViewModel> pledgeIconViewModelProvider;

    private Provider<SeekBarViewModel> seekBarViewModelProvider;

    private Provider<SegmentDetailsRssViewModel> segmentDetailsRssViewModelProvider;

    private Provider<SegmentDetailsViewModel> segmentDetailsViewModelProvider;

    private Provider<SleepTimerToggleViewModel> sleepTimerToggleViewModelProvider;

    private Provider<TopicListViewModel> topicListViewModelProvider;

    private ViewModelCImpl(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Ids 0 to 9 follow the same order as the entries put into getHiltViewModelMap and the cases
      // of the nested SwitchingProvider.
      this.alarmToggleViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
      this.experimentalViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 2);
      this.playerControlViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 3);
      this.pledgeIconViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 4);
      this.seekBarViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 5);
      this.segmentDetailsRssViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 6);
      this.segmentDetailsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 7);
      this.sleepTimerToggleViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 8);
      this.topicListViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 9);
    }

    /**
     * Builds a fresh ten-entry map on each call, keyed by fully qualified class name. The values
     * are the provider fields, so repeated calls hand out the same provider objects.
     * builderWithExpectedSize only presizes, and build() throws IllegalArgumentException if a key
     * repeats. The raw casts let typed providers sit under Provider<ViewModel>.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(10).put("com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel", ((Provider) alarmToggleViewModelProvider)).put("com.calravel.pma.feature.player.presenter.ExperimentalViewModel", ((Provider) experimentalViewModelProvider)).put("com.calravel.pma.feature.main.presenter.MainActivityViewModel", ((Provider) mainActivityViewModelProvider)).put("com.calravel.pma.feature.player.presenter.PlayerControlViewModel", ((Provider) playerControlViewModelProvider)).put("com.calravel.pma.feature.main.presenter.PledgeIconViewModel", ((Provider) pledgeIconViewModelProvider)).put("com.calravel.pma.feature.player.presenter.SeekBarViewModel", ((Provider) seekBarViewModelProvider)).put("com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel", ((Provider) segmentDetailsRssViewModelProvider)).put("com.calravel.pma.feature.segment.presenter.SegmentDetailsViewModel", ((Provider) segmentDetailsViewModelProvider)).put("com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel", ((Provider) sleepTimerToggleViewModelProvider)).put("com.calravel.pma.feature.messaging.presenter.TopicListViewModel", ((Provider) topicListViewModelProvider)).build();
    }

    /**
     * A new use case per AlarmToggleViewModel, over the one cached AlarmService.
     */
    private ChangeAlarmTimeUseCase changeAlarmTimeUseCase() {
      return new ChangeAlarmTimeUseCase(singletonC.providesAlarmServiceProvider.get());
    }

    /**
     * Runs after the constructor. The view model ends up with the same AlarmService twice: once
     * inside ChangeAlarmTimeUseCase and once as an injected member.
     */
    private AlarmToggleViewModel injectAlarmToggleViewModel(AlarmToggleViewModel instance) {
      AlarmToggleViewModel_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * A new use case per ExperimentalViewModel; the gateway behind it is the shared
     * LivePlayerFactoryTypeStorage.
     */
    private ChangeLivePlayerUseCase changeLivePlayerUseCase() {
      return new ChangeLivePlayerUseCase(singletonC.bindPlayerTypeGatewayProvider.get());
    }

    /**
     * Combines the cached CloudMessaging and SettingsProvider; a new use case per
     * MainActivityViewModel.
     */
    private InformUserAboutTopicChangesUseCase informUserAboutTopicChangesUseCase() {
      return new InformUserAboutTopicChangesUseCase(singletonC.provideCloudMessagingProvider.get(), singletonC.provideSettingsProvider.get());
    }

    /**
     * SleepTimerToggleViewModel is created with no arguments, so its AlarmService arrives only
     * through this member injection.
     */
    private SleepTimerToggleViewModel injectSleepTimerToggleViewModel(SleepTimerToggleViewModel instance) {
      SleepTimerToggleViewModel_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * Shared CloudMessaging plus a new TopicRepoImpl over the shared AppDatabase.
     */
    private TopicInteractor topicInteractor() {
      return new TopicInteractor(singletonC.provideCloudMessagingProvider.get(), singletonC.topicRepoImpl());
    }

    /**
     * A single provider class that serves all ten view model bindings, choosing the recipe by id.
     * It keeps references to all three component levels so any recipe can reach singleton or view
     * model helpers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerApp_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(DaggerApp_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every case builds a new object. An id outside 0 to 9 reaches the default branch, and
        // initialize uses only ids 0 to 9.
        switch (id) {
          case 0: // com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel 
          // Order: the use case is built first, then the view model through its factory, then
          // members are injected into the finished instance, which is returned.
          return (T) viewModelCImpl.injectAlarmToggleViewModel(AlarmToggleViewModel_Factory.newInstance(viewModelCImpl.changeAlarmTimeUseCase()));

          case 1: // com.calravel.pma.feature.player.presenter.ExperimentalViewModel 
          return (T) new ExperimentalViewModel(viewModelCImpl.changeLivePlayerUseCase());

          case 2: // com.calravel.pma.feature.main.presenter.MainActivityViewModel 
          return (T) MainActivityViewModel_Factory.newInstance(viewModelCImpl.informUserAboutTopicChangesUseCase());

          case 3: // com.calravel.pma.feature.player.presenter.PlayerControlViewModel 
          // Cases 3, 4 and 5 pass the same two shared repos, so these three view models read and
          // write one selected channel state and one configuration source.
          return (T) new PlayerControlViewModel(singletonC.selectedChannelIdRepoProvider.get(), singletonC.configurationRepoProvider.get());

          case 4: // com.calravel.pma.feature.main.presenter.PledgeIconViewModel 
          return (T) new PledgeIconViewModel(singletonC.selectedChannelIdRepoProvider.get(), singletonC.configurationRepoProvider.get());

          case 5: // com.calravel.pma.feature.player.presenter.SeekBarViewModel 
          return (T) SeekBarViewModel_Factory.newInstance(singletonC.selectedChannelIdRepoProvider.get(), singletonC.configurationRepoProvider.get());

          case 6: // com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel 
          // Needs no dependencies, so a bare new instance is returned.
          return (T) SegmentDetailsRssViewModel_Factory.newInstance();

          case 7: // com.calravel.pma.feature.segment.presenter.SegmentDetailsViewModel 
          // The context passed in is the application context from the singleton's module, not
          // anything tied to an activity.
          return (T) SegmentDetailsViewModel_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 8: // com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel 
          return (T) viewModelCImpl.injectSleepTimerToggleViewModel(SleepTimerToggleViewModel_Factory.newInstance());

          case 9: // com.calravel.pma.feature.messaging.presenter.TopicListViewModel 
          return (T) new TopicListViewModel(viewModelCImpl.topicInteractor());

          // AssertionError marks an id that no recipe handles.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component kept for one retained activity scope. It is the parent of every activity component
   * from activityComponentBuilder and of view model components made through those activities.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedCImpl(DaggerApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;


      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // One ActivityRetainedLifecycle per retained component: the DoubleCheck makes repeated
      // getActivityRetainedLifecycle calls on this instance return the same object, while a
      // different retained component gets its own.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonC, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call, all sharing this retained component, so activities built from it
      // are parented by the same retained scope.
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerApp_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(DaggerApp_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists at this level; any other id throws.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the one required Activity. Passing null to activity() throws NullPointerException at
   * once, and calling build() without it throws IllegalStateException from
   * checkBuilderRequirement.
   */
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A new ActivityCImpl per build(), under the retained component this builder was made from.
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  /**
   * Same two-step contract as the other builders, for the required SavedStateHandle; each build()
   * yields a new ViewModelCImpl parented by the given retained component.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Collects the required Service; build() throws if it was never set, and each build() yields a
   * new ServiceCImpl bound only to the singleton.
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private Service service;

    private ServiceCBuilder(DaggerApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

  /**
   * Collects the required View for a view component under a given activity; null is rejected in
   * view() and a missing view in build().
   */
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonC, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Like ViewCBuilder, but the resulting component also keeps the fragment component it was made
   * from.
   */
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * No required input, so build() never fails on a missing value; each call makes a new retained
   * component.
   */
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  /**
   * Component for one Activity. It keeps the Activity because the registration screen's view
   * binding is derived from it, and it hands out fragment, view and view model builders that share
   * its retained parent.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private final Activity activity;

    private ActivityCImpl(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;


    }

    /**
     * Each public inject method delegates to a private injectX2 method. All seven first set the
     * AlarmService member declared in BaseActivity, then any members specific to that activity
     * type.
     */
    @Override
    public void injectProgramDetailsActivity(ProgramDetailsActivity programDetailsActivity) {
      injectProgramDetailsActivity2(programDetailsActivity);
    }

    @Override
    public void injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity) {
      injectVideoPlayerActivity2(videoPlayerActivity);
    }

    @Override
    public void injectWebActivity(WebActivity webActivity) {
      injectWebActivity2(webActivity);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSegmentDetailsActivity(SegmentDetailsActivity segmentDetailsActivity) {
      injectSegmentDetailsActivity2(segmentDetailsActivity);
    }

    @Override
    public void injectRegistrationActivity(RegistrationActivity registrationActivity) {
      injectRegistrationActivity2(registrationActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Assembled anew on each call from the Application, the view model key set and a fresh
      // ViewModelCBuilder tied to this activity's retained component. The view model components it
      // builds therefore hang under that retained scope.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Ten keys from the per view model key modules. ImmutableSet.of collapses duplicates rather
      // than throwing.
      return ImmutableSet.<String>of(AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MainActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SeekBarViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SegmentDetailsRssViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TopicListViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call, bound to the same retained component as
      // getHiltInternalFactoryFactory uses.
      return new ViewModelCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder per call; fragments built from it reach this activity component and its
      // parents.
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    private ProgramDetailsActivity injectProgramDetailsActivity2(ProgramDetailsActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * Besides the base AlarmService, the video player gets the shared passport manager, the same
     * one Model and CloudMessaging use.
     */
    private VideoPlayerActivity injectVideoPlayerActivity2(VideoPlayerActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      VideoPlayerActivity_MembersInjector.injectPbsPassportManager(instance, singletonC.pbsPassportManagerProvider.get());
      return instance;
    }

    private WebActivity injectWebActivity2(WebActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      return instance;
    }

    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * Each MainActivity injection gets a new CheckPassportEveryDayUseCase built from shared
     * singletons.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      MainActivity_MembersInjector.injectCheckPassportEveryDayUseCase(instance, checkPassportEveryDayUseCase());
      return instance;
    }

    private SegmentDetailsActivity injectSegmentDetailsActivity2(SegmentDetailsActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * Each RegistrationActivity injection gets a new PresenterImpl bound to this component's
     * activity.
     */
    private RegistrationActivity injectRegistrationActivity2(RegistrationActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonC.providesAlarmServiceProvider.get());
      RegistrationActivity_MembersInjector.injectMPresenter(instance, presenterImpl());
      return instance;
    }

    /**
     * The use case receives SettingsProvider, MVault and the passport manager. The manager was
     * itself built from the same cached MVault and SettingsProvider in recipe 10, so all three
     * objects agree.
     */
    private CheckPassportEveryDayUseCase checkPassportEveryDayUseCase() {
      return new CheckPassportEveryDayUseCase(singletonC.provideSettingsProvider.get(), singletonC.mVaultProvider.get(), singletonC.pbsPassportManagerProvider.get());
    }

    private PresenterImpl presenterImpl() {
      // Java evaluates arguments left to right, so the view is derived from the activity before
      // the interactor is built.
      return new PresenterImpl(view(), interactorImpl());
    }

    private Registration.View view() {
      // The registration view is derived from this component's activity, so a presenter from one
      // activity component never receives another activity's view.
      return RegistrationActivityModule_ViewFactory.view(activity);
    }

    private InteractorImpl interactorImpl() {
      // A new interactor per presenter, over the shared SettingsProvider, RbmApi and
      // AppUidProvider.
      return new InteractorImpl(singletonC.provideSettingsProvider.get(), singletonC.provideRbmApiProvider.get(), singletonC.provideUidProvider.get());
    }
  }

  /**
   * Component for one View inside an activity. It keeps references to its activity, retained and
   * singleton parents.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Component for one View hosted in a fragment. It keeps the fragment component along with the
   * activity, retained and singleton parents.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Collects the required Fragment. Null is rejected at fragment(), and a missing fragment at
   * build(); each build() yields a new FragmentCImpl.
   */
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Component for one Fragment, parented by the activity component that built its builder.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(DaggerApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse their activity's view model factory, so fragment and activity view models
      // come from the same key set under the same retained component.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder per call that carries this fragment component down to the view.
      return new ViewWithFragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectAlarmFragment(AlarmFragment alarmFragment) {
    }

    @Override
    public void injectAlarmToggleFragment(AlarmToggleFragment alarmToggleFragment) {
    }

    @Override
    public void injectExperimentalFragment(ExperimentalFragment experimentalFragment) {
    }

    @Override
    public void injectLiveFragment(LiveFragment liveFragment) {
    }

    @Override
    public void injectSegmentDetailsFragment(SegmentDetailsFragment segmentDetailsFragment) {
    }

    @Override
    public void injectSegmentDetailsRssFragment(SegmentDetailsRssFragment segmentDetailsRssFragment) {
    }

    @Override
    public void injectSleepTimerToggleFragment(SleepTimerToggleFragment sleepTimerToggleFragment) {
    }

    @Override
    public void injectTopicListFragment(TopicListFragment topicListFragment) {
    }

    @Override
    public void injectWebFragment(WebFragment webFragment) {
    }
  }

  /**
   * Component for one Service. It reaches only the singleton, so every service shares the
   * application-wide objects.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(DaggerApp_HiltComponents_SingletonC singletonC, Service serviceParam) {
      this.singletonC = singletonC;


    }

    @Override
    public void injectMessagingService(MessagingService messagingService) {
      injectMessagingService2(messagingService);
    }

    @Override
    public void injectForegroundService(ForegroundService foregroundService) {
      injectForegroundService2(foregroundService);
    }

    @Override
    public void injectMediaService(MediaService mediaService) {
      injectMediaService2(mediaService);
    }

    private MessagingService injectMessagingService2(MessagingService instance) {
      // The same cached CloudMessaging that App and the topic use cases hold.
      MessagingService_MembersInjector.injectCloudMessaging(instance, singletonC.provideCloudMessagingProvider.get());
      return instance;
    }

    private ForegroundService injectForegroundService2(ForegroundService instance) {
      // The cached notification manager, also held by the shared MediaSessionHelper.
      ForegroundService_MembersInjector.injectPmaMediaNotificationManager(instance, singletonC.pmaMediaNotificationManagerProvider.get());
      return instance;
    }

    private MediaService injectMediaService2(MediaService instance) {
      // The cached helper, which already holds the shared Player and notification manager.
      MediaService_MembersInjector.injectMediaSessionHelper(instance, singletonC.mediaSessionHelperProvider.get());
      return instance;
    }
  }

  /**
   * A single provider class for all 29 singleton bindings, ids 0 to 28, picking the recipe by id.
   * get() runs the recipe anew on every call; the one-instance behaviour comes only from the
   * DoubleCheck wrappers set up in initialize.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerApp_HiltComponents_SingletonC singletonC;

    private final int id;

    SwitchingProvider(DaggerApp_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // com.calravel.pma.feature.alarm.data.AlarmService 
        // Built from the application context alone.
        return (T) AlarmModule_ProvidesAlarmServiceFactory.providesAlarmService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 1: // com.calravel.pma.common.uid.AppUidProvider 
        return (T) AppModule_ProvideUidProviderFactory.provideUidProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 2: // com.calravel.model.Model 
        // Seven arguments, evaluated left to right. Asking for StationService first builds the
        // RbmWebApi, RegistrationModelImpl, RbmApi and SettingsProvider chain, so the later
        // arguments return cached objects; see the trace at initialize.
        return (T) AppModule_ProvideModelFactory.provideModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.provideStationServiceProvider.get(), singletonC.provideRbmWebApiProvider.get(), singletonC.provideRbmApiProvider.get(), singletonC.provideRegistrationModelImplProvider.get(), singletonC.provideCacheRecordDaoProvider.get(), singletonC.pbsPassportManagerProvider.get());

        case 3: // com.calravel.pma.StationService 
        // Depends on RbmWebApi and SettingsProvider, and is built before Model whenever Model is
        // requested.
        return (T) AppModule_ProvideStationServiceFactory.provideStationService(singletonC.provideRbmWebApiProvider.get(), singletonC.provideSettingsProvider.get());

        case 4: // com.calravel.rbm.api.RbmWebApi 
        return (T) AppModule_ProvideRbmWebApiFactory.provideRbmWebApi(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.provideRegistrationModelImplProvider.get());

        case 5: // com.calravel.pma.feature.registration.entity.RegistrationModelImpl 
        // Depends on RbmApi and SettingsProvider; RbmWebApi asks for this object, so it exists
        // before any RbmWebApi.
        return (T) AppModule_ProvideRegistrationModelImplFactory.provideRegistrationModelImpl(singletonC.provideRbmApiProvider.get(), singletonC.provideSettingsProvider.get());

        case 6: // com.calravel.rbm.RbmApi 
        // No dependencies, so this is the innermost step of the Model chain.
        return (T) AppModule_ProvideRbmApiFactory.provideRbmApi();

        case 7: // com.calravel.configuration.SettingsProvider 
        return (T) AppModule_ProvideSettingsProviderFactory.provideSettingsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 8: // com.calravel.pra.app.cache.CacheRecordDao 
        // Derived from the cached CacheDatabase, so it always belongs to the same database App
        // holds.
        return (T) AppModule_ProvideCacheRecordDaoFactory.provideCacheRecordDao(singletonC.provideCacheDatabaseProvider.get());

        case 9: // com.calravel.pra.app.cache.CacheDatabase 
        return (T) AppModule_ProvideCacheDatabaseFactory.provideCacheDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 10: // com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl 
        // Constructed directly from MVault, SettingsProvider and the context. It is reached only
        // through pbsPassportManagerProvider, so it is built once.
        return (T) new PbsPassportManagerImpl(singletonC.mVaultProvider.get(), singletonC.provideSettingsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 11: // com.calravel.pma.feature.pbs.passport.data.MVault 
        return (T) PbsManagerModule_MVaultFactory.mVault(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 12: // com.calravel.messaging.CloudMessaging 
        // The optional FirebaseMessaging is produced at this moment from the context, then
        // combined with three cached singletons.
        return (T) AppModule_ProvideCloudMessagingFactory.provideCloudMessaging(singletonC.optionalOfFirebaseMessaging(), singletonC.provideAppDatabaseProvider.get(), singletonC.provideStationServiceProvider.get(), singletonC.pbsPassportManagerProvider.get());

        case 13: // com.calravel.pma.app.data.db.AppDatabase 
        return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 14: // com.calravel.pma.feature.nowplaying.entity.NowPlayingService 
        return (T) AppModule_ProvideNowPlayingServiceFactory.provideNowPlayingService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 15: // com.calravel.pra.player.Player 
        // The player needs the AppUidProvider, so asking for it also creates that provider if it
        // does not exist yet.
        return (T) AppModule_ProvidePlayerFactory.providePlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.provideUidProvider.get());

        case 16: // com.calravel.pra.player.service.MediaSessionHelper 
        // Pulls the cached Player, StationService and notification manager, so it never builds a
        // second player.
        return (T) MediaSessionHelper_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.providePlayerProvider.get(), singletonC.provideStationServiceProvider.get(), singletonC.pmaMediaNotificationManagerProvider.get());

        case 17: // com.calravel.pma.feature.player.view.PmaMediaNotificationManager 
        return (T) new PmaMediaNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 18: // com.calravel.pma.app.navigation.AppNavigation 
        // The handler map is built here, which also creates the three share handlers.
        return (T) AppModule_AppNavigationFactory.appNavigation(singletonC.mapOfClassOfAndNavigationHandlerOf());

        case 19: // com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler 
        return (T) ShareSegmentNavigationHandler_Factory.newInstance();

        case 20: // com.calravel.pma.feature.share.view.ShareLiveNavigationHandler 
        return (T) ShareLiveNavigationHandler_Factory.newInstance();

        case 21: // com.calravel.pma.feature.share.view.ShareVideoNavigationHandler 
        return (T) ShareVideoNavigationHandler_Factory.newInstance();

        case 22: // com.calravel.component.UnderwritingManager 
        return (T) AppModule_UnderwritingManagerFactory.underwritingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 23: // com.calravel.pma.core.assembly.AppInitializer 
        // The hook set is copied immutably before it is passed on.
        return (T) AppModule_AppInitializerFactory.appInitializer(singletonC.setOfStartupHookOfApp());

        case 24: // com.calravel.pma.feature.underwriting.interactor.SendAnalyticOnPrerollUseCase 
        return (T) new SendAnalyticOnPrerollUseCase();

        case 25: // com.calravel.pma.feature.voicerecording.interactor.SetReceiverFromSegmentAuthorUseCase 
        return (T) new SetReceiverFromSegmentAuthorUseCase();

        case 26: // com.calravel.pma.feature.main.data.SelectedChannelIdMem 
        // Reached only through selectedChannelIdRepoProvider's DoubleCheck, so one
        // SelectedChannelIdMem exists.
        return (T) new SelectedChannelIdMem();

        case 27: // com.calravel.pma.feature.main.data.ConfigurationProvider 
        // Reached only through configurationRepoProvider. The public configurationProvider()
        // accessor constructs its own object and does not use this case.
        return (T) new ConfigurationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 28: // com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage 
        return (T) LivePlayerFactoryTypeStorage_Factory.newInstance();

        // An id outside 0 to 28 lands here; initialize assigns each of the 29 ids exactly once.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Collects the one module this component needs. build() creates the component and runs its
   * initialize.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    @Deprecated
    public Builder alarmModule(AlarmModule alarmModule) {
      Preconditions.checkNotNull(alarmModule);
      return this;
    }

    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module throws NullPointerException here instead of later in build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    @Deprecated
    public Builder hiltWrapper_FeatureModule(HiltWrapper_FeatureModule hiltWrapper_FeatureModule) {
      Preconditions.checkNotNull(hiltWrapper_FeatureModule);
      return this;
    }

    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    public App_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if applicationContextModule was never set, so the component
      // never exists without a context source.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerApp_HiltComponents_SingletonC(applicationContextModule);
    }
  }
}
