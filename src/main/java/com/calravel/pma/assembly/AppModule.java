/*
 * Declares the application-wide Dagger bindings. Each static method builds one dependency from
 * others the graph supplies, and most are @Singleton, so the component builds them once and reuses
 * them. Remote access flows from RbmApi into RegistrationModelImpl, whose credentials feed
 * RbmWebApi, which in turn backs StationService, Model and CloudMessaging. Two Room databases are
 * opened here, the cache one inside the app's cache directory. Firebase messaging is optional and
 * checked on each injection, and the startup-hook set starts empty so hooks can be added to it.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import androidx.room.Room;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.App;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.messaging.GoogleServices;
import com.calravel.model.Model;
import com.calravel.model.impl.ModelImpl;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.common.uid.AppUidProviderImpl;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.PlayerImpl;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.impl.RbmApiFactory;

import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import java.util.Optional;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    @Provides @Singleton static NowPlayingService provideNowPlayingService(Context ctx) {
        // Casts the injected Context to App, so the graph's Context binding must be the App
        // instance or this throws ClassCastException; the same cast is made for PlayerImpl below.
        return new NowPlayingService((App) ctx);
    }

    @Provides @Singleton static Player providePlayer(Context ctx, AppUidProvider uidProvider) {
        return new PlayerImpl((App) ctx, uidProvider);
    }

    @Provides @Singleton static AppUidProvider provideUidProvider(Context ctx) {
        return new AppUidProviderImpl(ctx);
    }

    @Provides @Singleton static SettingsProvider provideSettingsProvider(Context ctx) {
        return new SettingsProvider(ctx);
    }

    @Provides @Singleton static RbmApi provideRbmApi() {
        return new RbmApiFactory().create();
    }

    /**
     * Being a singleton, the same instance reaches RbmWebApi and Model, so both see one
     * registration state.
     */
    @Provides @Singleton static RegistrationModelImpl provideRegistrationModelImpl(RbmApi rbmApi,
                                                                                   SettingsProvider settingsProvider) {
        return new RegistrationModelImpl(rbmApi, settingsProvider);
    }

    @Provides @Singleton static RbmWebApi provideRbmWebApi(Context ctx,
                                                           RegistrationModelImpl registrationModel) {
        // The lambda reads credentials each time RbmWebApi calls it, not when this binding is
        // built, so credentials saved after startup are picked up; an empty Optional is passed on
        // as null.
        return RbmWebApi.create(ctx, () -> registrationModel.getCreds().orElse(null));
    }

    @Provides @Singleton static StationService provideStationService(RbmWebApi rbmWebApi,
                                                                     SettingsProvider settings) {
        return new StationService(rbmWebApi, settings);
    }

    @Provides @Singleton static CacheRecordDao provideCacheRecordDao(CacheDatabase db) {
        return db.keyValueDao();
    }

    @Provides @Singleton static Model provideModel(Context ctx, StationService stationService,
                                                   RbmWebApi rbmWebApi, RbmApi rbmApi,
                                                   RegistrationModelImpl registrationModel,
                                                   CacheRecordDao cacheRecordDao,
                                                   PbsPassportManager pbsPassportManager) {
        return new ModelImpl(ctx, stationService, rbmWebApi, rbmApi, registrationModel,
                cacheRecordDao, pbsPassportManager);
    }

    @Provides @Singleton static AppDatabase provideAppDatabase(Context ctx) {
        // Opened by name in Room's default database location; allowMainThreadQueries lifts Room's
        // check that otherwise throws when a query runs on the main thread.
        return Room.databaseBuilder(ctx, AppDatabase.class, "app-database")
                .allowMainThreadQueries()
                .build();
    }

    @Provides @Singleton static CacheDatabase provideCacheDatabase(Context ctx) {
        // Passing an absolute path instead of a bare name puts the file in the cache directory,
        // which Android may clear when storage runs low, so its contents must be rebuildable.
        return Room.databaseBuilder(ctx, CacheDatabase.class,
                getCacheFilePath(ctx, "cache.db"))
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Unscoped, so the key check runs on each injection; when the keys are missing,
     * FirebaseMessaging.getInstance() is never called and an empty Optional is returned.
     */
    @Provides static Optional<FirebaseMessaging> provideFirebaseMessaging(Context ctx) {
        return GoogleServices.isKeysAvailable(ctx)
                ? Optional.of(FirebaseMessaging.getInstance())
                : Optional.empty();
    }

    @Provides @Singleton static CloudMessaging provideCloudMessaging(
            Optional<FirebaseMessaging> fm, AppDatabase db, StationService stationService,
            PbsPassportManager pbs) {
        // Unwraps the Optional, so CloudMessaging receives null whenever Firebase keys are
        // unavailable.
        return new CloudMessaging(fm.orElse(null), db, stationService, pbs);
    }

    @Provides @Singleton static AppNavigation appNavigation(
            Map<Class<? extends NavigationRequest>, NavigationHandler<?>> dispatchers) {
        // The map is a Dagger multibinding keyed by request class; a duplicate key for one
        // NavigationRequest type fails the Dagger build.
        return new AppNavigation(dispatchers);
    }

    @Provides @Singleton static UnderwritingManager underwritingManager(Context ctx) {
        return new UnderwritingManager(ctx);
    }

    @Provides @Singleton static AppInitializer appInitializer(Set<StartupHook<App>> hooks) {
        return new AppInitializer(hooks);
    }

    /**
     * Adds no hooks but declares the Set<StartupHook<App>> multibinding, so AppInitializer can
     * still be built when nothing adds a hook.
     */
    @Provides @ElementsIntoSet static Set<StartupHook<App>> startupHookSet() {
        return Collections.emptySet();
    }

    /**
     * Example: name "cache.db" resolves to the absolute path of cache.db inside ctx.getCacheDir().
     */
    private static String getCacheFilePath(Context ctx, String name) {
        File file = new File(ctx.getCacheDir(), name);
        return file.getAbsolutePath();
    }
}
