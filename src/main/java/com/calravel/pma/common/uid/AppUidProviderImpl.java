/*
 * Keeps two ids: an installation id and a session id. The installation id is stored in private
 * preferences and is created as a random UUID the first time it is asked for. The session id is
 * drawn when this object is built and lasts as long as the object does.
 */
package com.calravel.pma.common.uid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppUidProviderImpl implements AppUidProvider {
    private final SharedPreferences prefs;
    private final String sessionUid = UUID.randomUUID().toString();

    public AppUidProviderImpl(Context ctx) {
        prefs = ctx.getSharedPreferences("app_uid", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized String getInstallationUid() {
        String uid = prefs.getString("installationUid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("installationUid", uid).apply();
        }
        return uid;
    }

    @Override
    public String getSessionUid() {
        return sessionUid;
    }
}
