package com.calravel.pma.feature.pbs.passport.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.R;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.Credentials;
import com.google.gson.Gson;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The PBS Passport membership vault of the station, at R.string.pbs_mvault_url. It keeps the
 * member's login and the membership last fetched, in the "pbs_mvault" preferences. Calls are
 * blocking.
 */
public class MVault {
    private final HttpUrl baseUrl;
    private final SharedPreferences prefs;
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();

    public MVault(Context ctx) {
        baseUrl = HttpUrl.get(ctx.getString(R.string.pbs_mvault_url));
        prefs = ctx.getSharedPreferences("pbs_mvault", Context.MODE_PRIVATE);
    }

    /** @throws AuthenticationException when the vault knows no member with these credentials */
    public Membership login(int stationId, Credentials creds) throws IOException {
        final Membership membership = fetch(stationId, creds);
        prefs.edit().putString("username", creds.username).putString("password", creds.password).apply();
        return membership;
    }

    /** The membership as the vault has it now, asked with the login kept. */
    public Membership refresh(int stationId) throws IOException {
        return fetch(stationId, new Credentials(prefs.getString("username", ""), prefs.getString("password", "")));
    }

    /** The membership last fetched; null when no member has logged in. */
    public Membership getMembership() {
        return gson.fromJson(prefs.getString("membership", null), Membership.class);
    }

    private Membership fetch(int stationId, Credentials creds) throws IOException {
        final Request request = new Request.Builder()
                .url(baseUrl.resolve("stations/" + stationId + "/membership"))
                .header("Authorization", okhttp3.Credentials.basic(creds.username, creds.password))
                .build();
        try (Response response = http.newCall(request).execute()) {
            if (response.code() == 401) throw new AuthenticationException("The membership vault refused the login");
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.url());
            final String json = response.body().string();
            final Membership membership = gson.fromJson(json, Membership.class);
            prefs.edit().putString("membership", json).apply();
            return membership;
        }
    }

    public static class Membership {
        public String firstName;
        /** The last day of the membership, yyyy-MM-dd. */
        public String expireDate;

        public ZonedDateTime getExpireDate() {
            return LocalDate.parse(expireDate).atStartOfDay(ZoneId.systemDefault());
        }

        public boolean isActive() {
            return !LocalDate.now().isAfter(LocalDate.parse(expireDate));
        }
    }
}
