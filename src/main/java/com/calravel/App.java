package com.calravel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.MediaSessionHelper;
import com.calravel.service.StationsCacheService;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import javax.inject.Inject;

/**
 * The application: holds the app-wide objects that the component injects, and gives static access
 * to them for code that is not injected.
 */
public class App extends Hilt_App {
    /** The broadcast that finishes every BaseActivity. */
    private static final String CLOSE_APPLICATION_EVENT = "close-application-event";

    public static final Keys keys = new Keys(BuildConfig.APPLICATION_ID);

    private static App instance;

    @Inject AlarmService alarmService;
    @Inject AppUidProvider appUidProvider;
    @Inject Model mModel;
    @Inject CacheDatabase mCacheDb;
    @Inject CloudMessaging cloudMessaging;
    @Inject NowPlayingService nowPlaying;
    @Inject Player player;
    @Inject SettingsProvider settingsProvider;
    @Inject StationService stationService;
    @Inject MediaSessionHelper mediaSessionHelper;
    @Inject AppNavigation navigation;
    @Inject UnderwritingManager underwritingManager;
    @Inject AppInitializer appInitializer;

    private MetricsModel metrics;
    private StationsCacheService stationsCacheService;
    private int startedActivities;

    @Override
    public void onCreate() {
        // Set first: the objects built while the component injects this App already reach it
        // through ctx().
        instance = this;
        Ctx.init(this);
        // Before the component builds CloudMessaging, which asks FirebaseMessaging for its instance.
        FirebaseApp.initializeApp(this);
        // Where no manifest merger brings the SDK's init provider; Facebook log-in and share need it.
        FacebookSdk.sdkInitialize(this);
        super.onCreate();

        registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }
        });
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        appInitializer.onStartup(this);
        cloudMessaging.init();
    }

    public static App ctx() {
        return instance;
    }

    public static SettingsProvider getSettings() {
        return instance.settingsProvider;
    }

    public static Player getAudioService() {
        return instance.player;
    }

    public static StationsCacheService getStationsService() {
        return instance.stationCacheService();
    }

    /** Finishes every open activity of the app. */
    public static void close() {
        LocalBroadcastManager.getInstance(instance).sendBroadcast(new Intent(CLOSE_APPLICATION_EVENT));
    }

    public static void toast(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int textId) {
        toast(instance.getString(textId));
    }

    /** True when a screen reader explores the screen by touch. */
    public static boolean isAccessibilityWithTouchEnabled() {
        final AccessibilityManager am = instance.getSystemService(AccessibilityManager.class);
        return am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public Model model() {
        return mModel;
    }

    public synchronized MetricsModel metrics() {
        if (metrics == null) {
            metrics = new MetricsModel(this);
        }
        return metrics;
    }

    public synchronized StationsCacheService stationCacheService() {
        if (stationsCacheService == null) {
            stationsCacheService = new StationsCacheService(mModel.rbmWebApi(), mCacheDb.keyValueDao());
        }
        return stationsCacheService;
    }

    public AppNavigation getNavigation() {
        return navigation;
    }

    public UnderwritingManager getUnderwritingManager() {
        return underwritingManager;
    }

    public NowPlayingService nowPlaying() {
        return nowPlaying;
    }

    public MediaSessionHelper getMediaSessionHelper() {
        return mediaSessionHelper;
    }

    /** The media session and its notification, which follow what plays. */
    public MediaSessionHelper notification() {
        return mediaSessionHelper;
    }

    /** True while one of the app's activities is started. */
    public boolean isForeground() {
        return startedActivities > 0;
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /** Names of intent extras, prefixed with the application id so that they are unique. */
    public static final class Keys {
        private final String prefix;

        Keys(String prefix) {
            this.prefix = prefix;
        }

        public String extra(String name) {
            return prefix + ".extra." + name;
        }
    }
}
