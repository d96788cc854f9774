/*
 * Hosts the main screen as a drawer shell whose toolbar navigation icon acts either as a menu
 * toggle or as a back button. onCreate wires the drawer toggle, runs the startup checks (streams
 * notice, update check, rate prompt, migration, starter intent options, notification settings, a
 * daily passport expiry check), installs the navigator and observes the view model for a
 * topic-change dialog. Each navigation request passes through the overriding navigator, which
 * clears the toolbar custom view for fragment-class requests and lets SubscreenNavigation turn the
 * icon into a back arrow for its subscreens. The onNavigationIconClickListener field is the state
 * shared by toolbar home clicks, the drawer and SubscreenNavigation, and back presses are offered
 * to SubscreenNavigation before any other handling.
 */
package com.calravel.pma.feature.main.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.WebActivity;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.funx.Funx;
import com.calravel.databinding.ActivityMainBinding;
import com.calravel.fragments.FavoriteSettingFragment;
import com.calravel.fragments.LiveFragment;
import com.calravel.fragments.MenuFragment;
import com.calravel.model.StationUtils;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.app.navigation.AppNavigator;
import com.calravel.pma.app.navigation.NavUtils;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.app.navigation.NavigationRequests;
import com.calravel.pma.app.navigation.PmaMainNavigator;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.pbs.passport.interactor.CheckPassportEveryDayUseCase;
import com.calravel.pma.feature.tutorial.view.TutorialActivity;
import com.calravel.pra.app.notifications.NotificationSettings;
import com.calravel.pra.migration.app.MigrationHelper;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.utils.DialogUtils;
import com.calravel.utils.UpdateChecker;
import com.calravel.utils.UrlUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class MainActivity extends Hilt_MainActivity {
    /**
     * Key of the Bundle extra read by handleStartingIntent; each key inside that bundle is
     * dispatched to processStarterOption.
     */
    public static final String EXTRA_STARTER_DATA = App.keys.extra("STARTER_DATA");

    @SuppressWarnings("squid:S1854")
    private static final String TAG = "MainActivity";

    @SuppressWarnings("FieldCanBeLocal")
    private static final int RATE_DIALOG_MAX_SHOW_COUNT = 2;

    public MenuFragment menuFragment;

    /**
     * Set by the first back press on LiveFragment and cleared after 2000 ms, on resume, or when
     * the second press exits.
     */
    private boolean waitingForSecondBackPress = false;

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Created lazily by getNavIcon and getBackIcon and reused on every later call.
     */
    private Drawable navIcon;
    private Drawable backIcon;

    private ActivityMainBinding vb;

    final SubscreenNavigation subscreenNavigation = new SubscreenNavigation();

    @Inject CheckPassportEveryDayUseCase checkPassportEveryDayUseCase =
            Dependencies.injectField();

    /**
     * Run on every toolbar home click; starts as toggleMenu and is swapped to a back action while
     * a subscreen is shown.
     */
    private Runnable onNavigationIconClickListener;

    /**
     * Starts as an already-disposed instance so onDestroy can call dispose even when onCreate
     * returned before subscribing.
     */
    private Disposable passportCheck = Disposable.disposed();

    private final AppNavigator navigator = new PmaMainNavigator(this) {
        @Override
        public void navigate(
                NavigationRequest request, Map<Class<? extends NavigationRequest>,
                NavigationHandler<?>> handlerMap) {
            super.navigate(request, handlerMap);
            if (request instanceof NavigationRequests.ByFragmentClass) {
                // Drop any custom toolbar view when navigating to a fragment.
                setToolbarCustomView(null, null);
            }
            // Runs for every request, after the superclass has handled it, so subscreen detection
            // sees each navigation.
            subscreenNavigation.onNavigation(request);
        }
    };


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setChildSecurityCheckEnabled(false);
        // Called before super.onCreate so the theme is in place before any view is inflated.
        Utils.setupNoActionBarTheme(this);

        super.onCreate(savedInstanceState);

        // super.onCreate may have finished the activity; returning here skips the layout, the
        // startup checks and the passport subscription.
        if (isFinishing()) return;

        vb = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        setSupportActionBar(vb.toolbarRoot.toolbar);

        vb.drawerLayout.setDrawerShadow(R.drawable.shadow, Gravity.LEFT);

        menuFragment =
                (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu);

        final Resources res = getResources();
        // The overridden callbacks show the back arrow while the drawer is open and the menu icon
        // once it closes, then rebuild the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                vb.drawerLayout,
                0,
                0) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                setHomeAsUpIndicator(getNavIcon());
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setHomeAsUpIndicator(getBackIcon());
                supportInvalidateOptionsMenu();
            }
        };

        vb.drawerLayout.addDrawerListener(mDrawerToggle);
        // With the built-in indicator off, the toolbar shows the drawable passed to
        // setHomeAsUpIndicator, and taps on it arrive in onOptionsItemSelected as
        // android.R.id.home.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        setOnNavigationIconClickListener(this::toggleMenu);
        mDrawerToggle.setHomeAsUpIndicator(getNavIcon());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // One-shot flag: the notice is shown once and the flag is reset so later creations do not
        // repeat it.
        if (StationUtils.isStreamsChanged) {
            DialogUtils.showInfoDialog(this, getString(R.string.streams_updated));
            StationUtils.isStreamsChanged = false;
        }

        new UpdateChecker(getPackageName(), this).checkVersion();

        if (res.getBoolean(R.bool.rateApp)) {
            validateRateAppDialog();
        }

        MigrationHelper.check(this);

        handleStartingIntent(getIntent());
        NotificationSettings.checkDeviceNotificationSettings(this);

        // The check runs on the io scheduler and delivers on the main thread; each emitted expiry
        // date shows the renewal prompt, and errors go to showPbsCheckError instead of the global
        // RxJava error handler.
        passportCheck = checkPassportEveryDayUseCase
                .execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPbsExpirationPrompt, this::showPbsCheckError);

        setNavigator(navigator);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        MainActivityViewModel viewModel = viewModelProvider.get(MainActivityViewModel.class);
        // The observer is bound to this activity's lifecycle, so each emission shows the topic
        // dialog only while the activity is observing.
        viewModel.showFcmTopicChangedDialog().observe(this, this::showFcmTopicChangedDialog);
    }

    /**
     * The Void parameter only matches the observer signature; the positive button opens the topic
     * list, and the negative button just dismisses.
     */
    private void showFcmTopicChangedDialog(Void unused) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.messaging_service_topics_changed)
                .setPositiveButton(R.string.messaging_service_settings_dlg_button, (dialog, which) -> {
                    openTopicSetting();
                })
                .setNegativeButton(R.string.rate_app_select_not_now, null)
                .show();
    }

    private void openTopicSetting() {
        App.ctx()
                .getNavigation()
                .getRouter()
                .navigate(TopicListFragment.class);
    }

    /**
     * The date is formatted in the device locale's long style, and the renewal URL comes from the
     * current or main station; it is parsed when the prompt is built, and the Renew button opens
     * it with a view intent.
     */
    private void showPbsExpirationPrompt(ZonedDateTime expirationDate) {
        String formattedDate = DateTimeFormatter
                .ofLocalizedDate(FormatStyle.LONG)
                .format(expirationDate);
        Uri uri = Uri.parse(NavUtils.getCurrentOrMainStationProp(getModel(), Station::getRenewalUrl));

        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(getString(R.string.pbs_mvault_expiration, formattedDate))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("Renew", (d, w) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                })
                .show();
    }

    private void showPbsCheckError(Throwable throwable) {
    }

    /**
     * The first call loads the menu drawable and tints it with MULTIPLY; later calls return the
     * same instance, so drawer callbacks and subscreen switches all share it.
     */
    Drawable getNavIcon() {
        if (navIcon != null) {
            return navIcon;
        }

        final Resources res = getResources();
        navIcon = res.getDrawable(R.drawable.ic_action_menu, getTheme());
        navIcon.setColorFilter(res.getColor(R.color.actionbar_icons_navigation), PorterDuff.Mode.MULTIPLY);
        return navIcon;
    }

    Drawable getBackIcon() {
        if (backIcon != null) {
            return backIcon;
        }

        final Resources res = getResources();
        backIcon = res.getDrawable(R.drawable.abc_ic_ab_back_material, getTheme());
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        backIcon.mutate().setColorFilter(res.getColor(R.color.actionbar_icons), PorterDuff.Mode.MULTIPLY);
        return backIcon;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the toggle reflects whether the drawer is currently open.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the passport check and keeps its callbacks from reaching a destroyed
        // activity.
        passportCheck.dispose();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an existing instance are processed the same way as the one that
        // created it.
        handleStartingIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag so a single press made before leaving does not count toward exiting
        // after return.
        waitingForSecondBackPress = false;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        Resources res = getResources();
        boolean showTutorial = res.getBoolean(R.bool.showTutorial);

        // Checked on every fragment resume, not only on creation, so the tutorial opens each time
        // while the first-start setting stays true and the resource allows it.
        if (App.getSettings().isFirstStart() && showTutorial) {
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action runs the current navigation icon listener.
        if (item.getItemId() == android.R.id.home) {
            // The event is consumed even when no listener is set, so the superclass never handles
            // the home action.
            Runnable listener = getOnNavigationIconClickListener();
            if (listener != null) {
                listener.run();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar root keeps its fixed child at index 0 and at most one custom view at index 1;
     * any view at index 1 is removed first, so a null view just clears it. Example: with 2
     * children, index 1 is removed and the new view is added, leaving 2 again.
     */
    public void setToolbarCustomView(View view, FrameLayout.LayoutParams layoutParams) {
        FrameLayout toolbarRoot = vb.toolbarRoot.getRoot();

        int expectedChildCount = 1;
        if (toolbarRoot.getChildCount() > expectedChildCount) {
            toolbarRoot.removeViewAt(expectedChildCount);
        }
        if (view != null) {
            if (layoutParams != null) {
                toolbarRoot.addView(view, layoutParams);
            } else {
                toolbarRoot.addView(view);
            }
        }
    }

    /**
     * When the stored version equals the installed versionName, the start-count check decides;
     * otherwise the new version is stored and the counter and last-show time are reset, so each
     * new version starts a fresh prompt cycle and never prompts on its own first start.
     */
    private void validateRateAppDialog() {
        String appVer = App.getSettings().getAppVersion();
        String currVer;
        try {
            currVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currVer = "";
        }

        if (appVer.equalsIgnoreCase(currVer)) {
            showRateAppDialogIfStartsCountIsOk();
        } else {
            App.getSettings().setAppVersion(currVer);
            App.getSettings().setRateDialogCounter(0);
            App.getSettings().setRateDialogLastShowTime(System.currentTimeMillis());
        }
    }

    @SuppressWarnings("unused")
    private void showRateAppDialogIfTimeIsOk() {
        if (App.getSettings().getRateDialogCounter() < RATE_DIALOG_MAX_SHOW_COUNT) {
            if (System.currentTimeMillis() - App.getSettings().getRateDialogLastShowTime() > TimeUtils.days(7)) {
                App.getSettings().setRateDialogLastShowTime(System.currentTimeMillis());
                App.getSettings().setRateDialogCounter(App.getSettings().getRateDialogCounter() + 1);

                showRateAppDialog();
            }
        }
    }

    /**
     * The start threshold scales with the number of prompts already shown. Example with a
     * threshold of 10: counter 0 prompts once starts exceed 10, counter 1 once they exceed 20, and
     * counter 2 reaches the cap so no further prompt appears.
     */
    private void showRateAppDialogIfStartsCountIsOk() {
        int showDialogCount = App.getSettings().getRateDialogCounter();
        int startsCount = App.getSettings().getStartsCount();
        int startsThreshold = Res.intg(R.integer.rateApp_starts_threshold);

        if (showDialogCount < RATE_DIALOG_MAX_SHOW_COUNT) {
            if (startsCount > startsThreshold * (showDialogCount + 1)) {
                App.getSettings().setRateDialogLastShowTime(System.currentTimeMillis());
                App.getSettings().setRateDialogCounter(showDialogCount + 1);

                showRateAppDialog();
            }
        }
    }

    private void showRateAppDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.rate_app_dialog_title));
        alertDialog.setMessage(getResources().getString(R.string.rate_app_dialog_description));
        // Not cancelable, so back or an outside tap cannot dismiss it; "Rate" caps the counter and
        // opens the store, while "Not now" leaves the counter, so a later prompt is still possible
        // below the cap.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.rate_app_select_rate_app), (dialog, which) -> {
            disableRateDialog();
            visitGooglePlay();
        });
        alertDialog.setNegativeButton(getString(R.string.rate_app_select_not_now), (dialog, which) -> dialog.cancel());

        alertDialog.create().show();

    }

    private void disableRateDialog() {
        App.getSettings().setRateDialogCounter(RATE_DIALOG_MAX_SHOW_COUNT);
    }

    private void visitGooglePlay() {
        final String appPackageName = getPackageName();
        try {
            // The market scheme is handled by a store app; when none is installed the exception is
            // only logged and nothing opens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void handleStartingIntent(Intent intent) {
        // A missing extra yields null, which handleStartingOptions treats as no options.
        Bundle starterOptions = intent.getBundleExtra(EXTRA_STARTER_DATA);
        handleStartingOptions(starterOptions);
    }

    private void handleStartingOptions(Bundle starterOptions) {
        if (starterOptions != null) {
            Set<String> keySet = starterOptions.keySet();
            // Each key is handled on its own; keys other than the two in processStarterOption are
            // ignored.
            for (String key : keySet) {
                processStarterOption(key, starterOptions);
            }
        }
    }


    private void processStarterOption(String key, Bundle data) {
        // Both link keys pass the value through UrlUtils.repairHttpUrl and launch only when it
        // returns a value: InBrowserLink opens an external view intent, while InAppLink opens
        // WebActivity titled by the notification title stored in the same bundle.
        switch (key) {
            case "InBrowserLink":
                UrlUtils.repairHttpUrl(data.getString(key))
                        .ifPresent(url -> {
                            startActivity(new Intent(Intent.ACTION_VIEW, url));
                        });
                break;
            case "InAppLink":
                UrlUtils.repairHttpUrl(data.getString(key))
                        .ifPresent(url -> {
                            String title = data.getString("gcm.notification.title");
                            WebActivity.startActivity(this, url, title);
                        });
                break;
        }
    }

    public void showMenu() {
        vb.drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeMenu() {
        vb.drawerLayout.closeDrawer(Gravity.LEFT);
    }

    void toggleMenu() {
        // isDrawerVisible is also true while the drawer is partly slid out, so a tap during the
        // animation closes it.
        if (vb.drawerLayout.isDrawerVisible(Gravity.LEFT)) {
            vb.drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            vb.drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: the subscreen return comes first, then closing the drawer, then the
        // double-press exit on LiveFragment, and any other screen goes back to LiveFragment.
        if (subscreenNavigation.onBackPressed()) return;

        if (vb.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            vb.drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (navigator.getLastFragmentClass() == LiveFragment.class) {
            if (waitingForSecondBackPress) {
                waitingForSecondBackPress = false;
                App.close();

                super.onBackPressed();
            } else {
                waitingForSecondBackPress = true;
                // The Handler is created on the main thread and clears the flag 2000 ms later; a
                // second press within that window calls App.close and then the default back
                // handling.
                new Handler().postDelayed(() -> waitingForSecondBackPress = false, 2000);

                Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
            }
        } else {
            App.ctx()
                    .getNavigation()
                    .getRouter()
                    .navigate(LiveFragment.class);
        }
    }

    public Runnable getOnNavigationIconClickListener() {
        return onNavigationIconClickListener;
    }

    public void setOnNavigationIconClickListener(Runnable onNavigationIconClickListener) {
        this.onNavigationIconClickListener = onNavigationIconClickListener;
    }

    class SubscreenNavigation {
        /**
         * Built when MainActivity creates this object during its own field initialization.
         */
        Set<Class<? extends Fragment>> subscreens = getSubScreens();

        /**
         * Only fragment-class requests carry a class to test; when it is a subscreen, the icon
         * becomes the back arrow and icon taps run onBackPressed here, whose boolean result a
         * Runnable discards. Other requests leave the icon and listener unchanged.
         */
        void onNavigation(NavigationRequest request) {
            Funx.match(request)
                    .is(NavigationRequests.ByFragmentClass.class)
                    .yield(NavigationRequests.ByFragmentClass::getFragmentClass)
                    .toJavaOptional()
                    .filter(subscreens::contains)
                    .ifPresent(c -> {
                        mDrawerToggle.setHomeAsUpIndicator(getBackIcon());
                        setOnNavigationIconClickListener(this::onBackPressed);
                    });
        }

        boolean onBackPressed() {
            Class lastFragment =
                    navigator.getLastFragmentClass();

            // Returning false lets MainActivity continue its own back handling when the current
            // screen is not a subscreen.
            if (!subscreens.contains(lastFragment)) return false;

            // Every subscreen returns to HelpAndSupportFragment, however it was reached, and the
            // menu icon and drawer toggle are then restored.
            App.ctx()
                    .getNavigation()
                    .getRouter()
                    .navigate(HelpAndSupportFragment.class);

            mDrawerToggle.setHomeAsUpIndicator(getNavIcon());
            setOnNavigationIconClickListener(MainActivity.this::toggleMenu);

            return true;
        }

        private HashSet<Class<? extends Fragment>> getSubScreens() {
            return new HashSet<>(Arrays.asList(
                    FavoriteSettingFragment.class,
                    TopicListFragment.class
            ));
        }
    }
}
