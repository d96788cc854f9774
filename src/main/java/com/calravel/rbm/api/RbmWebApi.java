package com.calravel.rbm.api;

import android.content.Context;

import com.calravel.R;
import com.calravel.model.entity.StationGroup;
import com.calravel.news.NewsFeedHandler;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmRequestErrorException;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.User;
import com.calravel.rbm.impl.Converters;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The station server's HTTP API: the station group with its stations and layouts, the layouts'
 * segment feeds, the on-demand programs, the songs played last, the listener's account and bookmarks.
 * Calls are blocking. Each
 * request to the station server carries the credentials that the supplier gives at that moment,
 * if any.
 */
public class RbmWebApi {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Type PROGRAMS = new TypeToken<List<Program>>() {}.getType();
    private static final Type SEGMENTS = new TypeToken<List<Segment>>() {}.getType();
    private static final Type STRINGS = new TypeToken<List<String>>() {}.getType();
    private static final Type SONGS = new TypeToken<List<SongInfo>>() {}.getType();
    private static final Type BOOKMARKS = new TypeToken<List<Bookmark>>() {}.getType();

    private final HttpUrl baseUrl;
    private final Supplier<Credentials> credentials;
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = Converters.gson();

    public RbmWebApi(String baseUrl, Supplier<Credentials> credentials) {
        this.baseUrl = HttpUrl.get(baseUrl);
        this.credentials = credentials;
    }

    /** A client of the station server that R.string.rbm_base_url names. */
    public static RbmWebApi create(Context ctx, Supplier<Credentials> credentials) {
        return new RbmWebApi(ctx.getString(R.string.rbm_base_url), credentials);
    }

    public StationGroup getStationGroup(int stationId) throws IOException {
        return get(url("stationgroups/" + stationId), StationGroup.class);
    }

    /** The station's on-demand programs, without their segments. */
    public List<Program> getPrograms(int stationId) throws IOException {
        return get(url("stations/" + stationId + "/programs"), PROGRAMS);
    }

    /** The program with its segments aired from the day of {@code from} to the day of {@code to}. */
    public Program getProgramSegments(int programId, Date from, Date to) throws IOException {
        final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return get(url("programs/" + programId + "/segments").newBuilder()
                .addQueryParameter("from", day.format(from))
                .addQueryParameter("to", day.format(to))
                .build(), Program.class);
    }

    /** The songs that the station played last, newest first; the first one is on the air now. */
    public List<SongInfo> getPlaylist(int stationId) throws IOException {
        return get(url("stations/" + stationId + "/playlist"), SONGS);
    }

    /** The segments of the station's programs whose titles hold the words. */
    public List<Segment> searchSegments(int stationId, String words) throws IOException {
        return get(url("stations/" + stationId + "/search").newBuilder().addQueryParameter("q", words).build(), SEGMENTS);
    }

    /** Reads an RSS segment feed, e.g. a layout's or a news feed. */
    public NewsFeedHandler getFeed(String url) throws IOException {
        try (Response response = call(new Request.Builder().url(url))) {
            return NewsFeedHandler.parse(response.body().byteStream(), gson);
        }
    }

    /** @throws AuthenticationException when the server refuses the credentials */
    public User getUser() throws IOException {
        return get(url("users/me"), User.class);
    }

    /** @throws RbmRequestErrorException when the server refuses the user, e.g. a taken login */
    public Credentials createUser(User user) throws IOException {
        final User created = send("POST", url("users"), user);
        return new Credentials(created.login, user.password);
    }

    /** @throws AuthenticationException when the server refuses the credentials */
    public void updateUser(User user) throws IOException {
        send("PUT", url("users/me"), user);
    }

    /**
     * Keeps the bookmark for the listener; the kept one comes back with its id and segment.
     * @throws AuthenticationException when the server refuses the credentials
     */
    public Bookmark addBookmark(Bookmark bookmark) throws IOException {
        try (Response response = call(new Request.Builder().url(url("users/me/bookmarks"))
                .post(RequestBody.create(gson.toJson(bookmark), JSON)))) {
            return gson.fromJson(response.body().charStream(), Bookmark.class);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    /** The listener's bookmarks in the order kept. */
    public List<Bookmark> getBookmarks() throws IOException {
        return get(url("users/me/bookmarks"), BOOKMARKS);
    }

    /** Sends a recorded voice message (MPEG-4 audio) to the station; receiver, if any, is whom it is for. */
    public void sendVoiceMessage(int stationId, String receiver, String subject, File audio) throws IOException {
        final HttpUrl.Builder url = url("stations/" + stationId + "/voicemessages").newBuilder()
                .addQueryParameter("subject", subject);
        if (receiver != null) {
            url.addQueryParameter("receiver", receiver);
        }
        call(new Request.Builder().url(url.build()).post(RequestBody.create(audio, MediaType.get("audio/mp4")))).close();
    }

    private HttpUrl url(String path) {
        return baseUrl.resolve(path);
    }

    private <T> T get(HttpUrl url, Type type) throws IOException {
        try (Response response = call(new Request.Builder().url(url))) {
            return gson.fromJson(response.body().charStream(), type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    private User send(String method, HttpUrl url, User user) throws IOException {
        final RequestBody body = RequestBody.create(gson.toJson(user), JSON);
        try (Response response = call(new Request.Builder().url(url).method(method, body))) {
            return gson.fromJson(response.body().charStream(), User.class);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    /** Fails with the server's reasons when it refuses the request; other hosts get no credentials. */
    private Response call(Request.Builder request) throws IOException {
        final Request plain = request.build();
        final Credentials creds = credentials.get();
        final boolean toStationServer = plain.url().toString().startsWith(baseUrl.toString());
        final Response response = http.newCall(creds == null || !toStationServer ? plain : plain.newBuilder()
                .header("Authorization", okhttp3.Credentials.basic(creds.username, creds.password)).build()).execute();
        if (response.isSuccessful()) {
            return response;
        }
        try (Response failed = response) {
            final List<String> errors = errors(failed);
            if (failed.code() == 401) {
                throw new AuthenticationException(String.join("; ", errors));
            } else if (failed.code() < 500 && !errors.isEmpty()) {
                throw new RbmRequestErrorException(errors);
            }
            throw new IOException("HTTP " + failed.code() + " " + failed.request().url());
        }
    }

    private List<String> errors(Response response) {
        try {
            final JsonObject json = gson.fromJson(response.body().charStream(), JsonObject.class);
            final List<String> errors = gson.fromJson(json.get("errors"), STRINGS);
            if (errors != null) return errors;
        } catch (RuntimeException e) {
            // not the server's error reply
        }
        return Collections.emptyList();
    }
}
