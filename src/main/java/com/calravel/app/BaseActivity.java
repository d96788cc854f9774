/*
 * Base activity that tracks, through static flags shared by every activity, whether the app left
 * the foreground. It brings the user back to MainActivity after a long absence. It also enforces
 * the child-security lock while resumed, attaches the app navigator between onResumeFragments and
 * onPause, and finishes itself on a local close-application broadcast. onStop records the time the
 * app went to the background, and a later onStart compares the elapsed time with
 * RETURN_TO_HOME_TIME. Subclasses can turn off the lock check and supply a navigator.
 */
package com.calravel.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.InitialActivity;
import com.calravel.commons.lang.LangUtils;
import com.calravel.helpers.ChildSecurityHelper;
import com.calravel.messaging.MessagingUtils;
import com.calravel.model.ChildSecurity;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.app.navigation.AppNavigator;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.service.StationsCacheService;

import java.util.Set;

import javax.inject.Inject;

public abstract class BaseActivity  extends Hilt_BaseActivity implements ChildSecurityHelper.OnChildSecurityUnlock, ChildSecurity.OnChildSecurityCheck {
    private static final String TAG = "BaseActivity";
    /**
     * Static so that every activity shares them. The stop of one activity and the start of another
     * read the same values.
     */
    public static boolean isAppWentToBg = false;
    public static boolean isWindowFocused = false;
    public static boolean isBackPressed = false;

    /**
     * Compared with elapsed milliseconds since the app went to the background.
     */
    public static final long RETURN_TO_HOME_TIME = TimeUtils.hours(2);

    protected boolean isStarting;
    private ChildSecurity mChildSecurity;
    private AppNavigator navigator;
    private final BroadcastReceiver closeApplicationReceiver = new CloseApplicationReceiver();
    private boolean mChildSecurityCheckEnabled = true;

    @Inject
    AlarmService alarmService = Dependencies.injectField();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isAllowedToRotate is true only for tablet resources, so phones are locked to portrait.
        if (!isAllowedToRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Registered here and removed in onDestroy, so any living activity finishes when this
        // event is broadcast.
        registerLocalReceiver(closeApplicationReceiver, new IntentFilter("close-application-event"));
        mChildSecurity = getModel().getChildSecurity();
        App.ctx().metrics().notificationAvailabilityCheck();
        MessagingUtils.getFcmNotificationExtras(getIntent())
                .ifPresent(App.ctx().metrics().analytics()::notificationOpen);
    }

    private static String toLogMsg(Intent intent) {
        if (intent == null) {
            return "intent is null";
        }
        return toLogMsg("intent's extra", intent.getExtras(), 0);
    }

    /**
     * Builds a readable dump of a Bundle and recurses into nested Bundles, adding one tab per
     * level. For example, the key "a" holding a Bundle with x=1 prints "[Bundle] a=" followed by a
     * line "\t[Integer] x=1".
     */
    private static String toLogMsg(String debugName, Bundle bundle, int level) {
        final String pad = Strings.repeat("\t", level);

        if (bundle == null) {
            return pad + debugName + " is null";
        }

        Set<String> keySet = bundle.keySet();

        if (LangUtils.isEmpty(keySet)) {
            return pad + debugName + " is empty";
        }

        final StringBuilder sb = new StringBuilder(keySet.size() * 100);

        for (String key : keySet) {
            final Object value = bundle.get(key);
            final String typeName = value == null ? "?" : value.getClass().getSimpleName();
            final String stringValue = value == null
                    ? "null"
                    : value.getClass() == Bundle.class
                    ? toLogMsg(key, (Bundle) value, level + 1)
                    : value.toString();
            sb.append("\n");
            sb.append(pad);
            sb.append("[");
            sb.append(typeName);
            sb.append("] ");
            sb.append(key);
            sb.append("=");
            sb.append(stringValue);
        }

        return sb.toString();
    }


    @Override
    protected void onStart() {
        applicationWillEnterForeground(this);

        super.onStart();
    }

    /**
     * The same flag decides whether the listener is added here and removed in onPause, so it
     * should be set before onResume. An already active lock shows the unlock dialog right away.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mChildSecurityCheckEnabled) {
            mChildSecurity.addListener(this);

            if (mChildSecurity.isActivated()) {
                onViolateChildSecurity();
            }
        }
        // The navigator is only attached once the fragments have resumed, and it is removed in
        // onPause. Only activities that called setNavigator take part.
        alarmService.check();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (navigator != null) {
            App.ctx().getNavigation().getNavigatorHolder().setNavigator(navigator);
        }
    }

    @Override
    protected void onPause() {
        if (navigator != null) {
            App.ctx().getNavigation().getNavigatorHolder().removeNavigator();
        }

        if (mChildSecurityCheckEnabled) {
            mChildSecurity.removeListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        applicationDidEnterBackground();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(closeApplicationReceiver);
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final int color = getResources().getColor(R.color.actionbar_icons);
        final int itemCount = menu.size();

        for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
            final MenuItem item = menu.getItem(itemIndex);
            final Drawable icon = item.getIcon();

            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Moving back takes focus from the leaving activity. Treating that as still focused stops the
     * following onStop from marking the app as gone to the background, so only a real exit starts
     * the return-to-home timer.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;
        if (isBackPressed && !hasFocus) {
            isBackPressed = false;
            isWindowFocused = true;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        unregisterReceiverSafe(receiver);
    }

    public void unregisterReceiverSafe(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            //its not normal state, but still may happen
            Log.w(TAG, "#unregisterReceiver(receiver={" + receiver + "}) throws IllegalArgumentException, message=" + ex.getMessage(), ex);
        }
    }

    public void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void setNavigator(AppNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // From API 21 through 25 the override configuration is not applied at all.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // apply nothing
        } else {
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

    class CloseApplicationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    public StationsCacheService getStationsService() {
        return App.ctx().stationCacheService();
    }

    protected static MetricsModel metrics() {
        return App.ctx().metrics();
    }


    /**
     * Runs before super.onStart. If the app had gone to the background and more than two hours
     * have passed, it starts MainActivity with NEW_TASK and CLEAR_TOP, except when the activity
     * starting is InitialActivity. The flag is cleared either way.
     */
    public static void applicationWillEnterForeground(Activity who) {
        if (isAppWentToBg) {
            isAppWentToBg = false;

            if (!(who instanceof InitialActivity)) {
                if (System.currentTimeMillis() - App.getSettings().getGoToBackgroundTime() > RETURN_TO_HOME_TIME) {
                    Context context = App.ctx();
                    Intent i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Only counts as going to the background when no window holds focus. Switching between the
     * app's own activities keeps focus on the incoming window.
     */
    public static void applicationDidEnterBackground() {
        if (!isWindowFocused) {
            isAppWentToBg = true;
            App.getSettings().setGoToBackgroundTime(System.currentTimeMillis());
        }
    }

    protected boolean isAllowedToRotate() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onViolateChildSecurity() {
        ChildSecurityHelper.show(this, this);
    }

    @Override
    public void onChildSecurityUnlockSuccess() {
        // Unlock successfully
        App.toast(getString(R.string.pbs__dialog_child_security_content_unlocked));
    }

    @Override
    public void onChildSecurityUnlockCancel() {
        // Unlock canceled
        finish();
    }

    public Model getModel() {
        return App.ctx().model();
    }

    protected void setChildSecurityCheckEnabled(boolean childSecurityCheckEnabled) {
        mChildSecurityCheckEnabled = childSecurityCheckEnabled;
    }

    public AppCompatActivity getActivity() {
        return this;
    }
}
