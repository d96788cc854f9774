package com.calravel.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.R;
import com.calravel.rbm.Credentials;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored settings and the listener's credentials, in the "settings" preferences. The
 * last one built is the shared instance.
 */
public class SettingsProvider {
    private static SettingsProvider instance;

    private final Context ctx;
    private final SharedPreferences prefs;

    public SettingsProvider(Context ctx) {
        this.ctx = ctx.getApplicationContext();
        prefs = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
        instance = this;
    }

    public static SettingsProvider getInstance() {
        return instance;
    }

    /** The app's own station, R.integer.station_id. */
    public int getStationId() {
        return ctx.getResources().getInteger(R.integer.station_id);
    }

    /** Null when none are stored. */
    public Credentials restoreCreds() {
        final String username = prefs.getString("creds.username", null);
        return username == null ? null : new Credentials(username, prefs.getString("creds.password", null));
    }

    /** Null forgets them. */
    public void storeCreds(Credentials creds) {
        prefs.edit()
                .putString("creds.username", creds == null ? null : creds.username)
                .putString("creds.password", creds == null ? null : creds.password)
                .apply();
    }

    public boolean isFcmTopicNotificationUsed() {
        return prefs.getBoolean("fcmTopicNotificationUsed", false);
    }

    public void setFcmTopicNotificationUsed(boolean used) {
        prefs.edit().putBoolean("fcmTopicNotificationUsed", used).apply();
    }

    /** The day (yyyy-MM-dd) of the last daily PBS Passport check; null before the first. */
    public String getPassportCheckDay() {
        return prefs.getString("passportCheckDay", null);
    }

    public void setPassportCheckDay(String day) {
        prefs.edit().putString("passportCheckDay", day).apply();
    }

    public boolean isFirstStart() {
        return prefs.getBoolean("firstStart", true);
    }

    public void setFirstStart(boolean firstStart) {
        prefs.edit().putBoolean("firstStart", firstStart).apply();
    }

    /** Empty until a version is stored. */
    public String getAppVersion() {
        return prefs.getString("appVersion", "");
    }

    public void setAppVersion(String version) {
        prefs.edit().putString("appVersion", version).apply();
    }

    public int getRateDialogCounter() {
        return prefs.getInt("rateDialogCounter", 0);
    }

    public void setRateDialogCounter(int counter) {
        prefs.edit().putInt("rateDialogCounter", counter).apply();
    }

    public long getRateDialogLastShowTime() {
        return prefs.getLong("rateDialogLastShowTime", 0);
    }

    public void setRateDialogLastShowTime(long time) {
        prefs.edit().putLong("rateDialogLastShowTime", time).apply();
    }

    public int getStartsCount() {
        return prefs.getInt("startsCount", 0);
    }

    /** Counts one more start of the app. */
    public void countStart() {
        prefs.edit().putInt("startsCount", getStartsCount() + 1).apply();
    }

    public long getGoToBackgroundTime() {
        return prefs.getLong("goToBackgroundTime", 0);
    }

    public void setGoToBackgroundTime(long time) {
        prefs.edit().putLong("goToBackgroundTime", time).apply();
    }

    /** The ids of the group's stations that the listener has taken off the list. */
    public Set<String> getHiddenStationIds() {
        return new HashSet<>(prefs.getStringSet("hiddenStationIds", new HashSet<>()));
    }

    public void setHiddenStationIds(Set<String> ids) {
        prefs.edit().putStringSet("hiddenStationIds", ids).apply();
    }
}
