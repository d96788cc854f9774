package com.calravel.utils;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.func.Consumer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Links: short ones from the URL shortener that R.string.url_shortener_url names, and the http
 * links that pushes carry, repaired.
 */
public final class UrlUtils {
    private static final String TAG = "UrlUtils";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Pattern HTTP_PREFIX = Pattern.compile("(?i)(https?(?=[:/]))?[:/]*");
    /** A scheme other than http(s); a colon before a digit starts a port. */
    private static final Pattern OTHER_SCHEME = Pattern.compile("(?i)(?!https?:)[a-z][a-z0-9+.-]*:(?!\\d)");
    private static final OkHttpClient http = new OkHttpClient();

    private UrlUtils() {
    }

    /**
     * Hands the callback, on the main thread, a short link that redirects to longUrl, or longUrl
     * itself when the shortener fails. Nothing is handed once the activity is finishing.
     */
    public static void shorten(Activity activity, String longUrl, Consumer<String> callback) {
        final String shortener = Ctx.res().getString(R.string.url_shortener_url);
        Single.fromCallable(() -> requestShortUrl(shortener, longUrl))
                .doOnError(e -> Log.w(TAG, "Can't shorten " + longUrl, e))
                .onErrorReturnItem(longUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    if (activity == null || !activity.isFinishing()) callback.accept(url);
                });
    }

    private static String requestShortUrl(String shortener, String longUrl) throws IOException {
        final JsonObject body = new JsonObject();
        body.addProperty("longUrl", longUrl);
        final Request request = new Request.Builder().url(shortener)
                .post(RequestBody.create(body.toString(), JSON)).build();
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + shortener);
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("shortUrl").getAsString();
        }
    }

    /**
     * The link as an http(s) URI: one without a scheme gets http, a mangled "http:/" or "http//"
     * is repaired. Empty when no valid http URL is left, e.g. for another scheme.
     */
    public static Optional<Uri> repairHttpUrl(String url) {
        if (url == null) return Optional.empty();
        final String link = url.trim();
        if (OTHER_SCHEME.matcher(link).lookingAt()) return Optional.empty();
        final Matcher prefix = HTTP_PREFIX.matcher(link);
        prefix.lookingAt();
        final String scheme = prefix.group(1) == null ? "http" : prefix.group(1).toLowerCase(Locale.US);
        final HttpUrl parsed = HttpUrl.parse(scheme + "://" + link.substring(prefix.end()));
        return parsed == null ? Optional.empty() : Optional.of(Uri.parse(parsed.toString()));
    }
}
