/*
 * Turns a live stream URL into a session-tagged stream and delivers that session's ad cues.
 * prepareLiveStreamUrl parses the URL and, only when its base matches the configured one, asks
 * that base for provisioning, has the manager create a session with a fresh id, and builds the
 * stream URL on the provisioned server. The manager keeps that one session; startSession
 * subscribes to its sideband events, parsed into metadata for the listener on the main thread. The
 * stream and metadata URLs carry the same sbmid.
 */
package com.calravel.pma.feature.triton.data;

import android.net.Uri;
import android.util.Log;

import com.annimon.stream.Optional;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.triton.data.sse.Sse;
import com.calravel.pma.feature.triton.entity.Triton;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Triton's live-stream ads: a stream of a mount under the Triton base URL is provisioned (the
 * server that streams it), played with the id of a session, and the session's sideband metadata
 * (SSE) brings the ad cues to the session listener on the main thread. Other streams play as they
 * are.
 */
public class TritonImpl implements Triton {
    private static final String TAG = "Triton";

    /**
     * Only live URLs whose parsed base equals this string are provisioned.
     */
    private final String baseUrl;
    // Sideband streams stay silent between cues, so reads never time out.
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private final Gson gson = new Gson();
    private final Manager manager = new Manager();

    public TritonImpl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Blocking: provisions the mount. */
    @Override
    public Uri prepareLiveStreamUrl(Uri baseLiveStreamUrl) {
        // Each failing step, an unparseable URL, another base or no provisioning, leaves the input
        // URL as the result. A successful provisioning replaces the manager's session and stops
        // the old one's events.
        return parse(baseLiveStreamUrl.toString())
                .filter(url -> baseUrl.equals(url.baseUrl))
                .flatMap(url -> doProvisioningRequest(url).map(provisioning -> manager.createSession(url, provisioning, "http")))
                .map(this::composeStreamUrl)
                .orElse(baseLiveStreamUrl);
    }

    /** A url such as http://host/path/MOUNT.mp3?q gives base http://host/path/, mount MOUNT, extension mp3. */
    @Override
    public Optional<LiveStreamUrl> parse(String preparedLiveStreamUrl) {
        final Uri uri = Uri.parse(preparedLiveStreamUrl);
        final String path = uri.getEncodedPath();
        if (uri.getScheme() == null || LangUtils.isEmpty(uri.getLastPathSegment())) return Optional.empty();
        // With no dot the whole file name is the mount and the extension is empty; with several
        // only the last dot splits, so live.aac.m3u8 gives mount live.aac and extension m3u8.
        final String file = path.substring(path.lastIndexOf('/') + 1);
        final int dot = file.lastIndexOf('.');
        final LiveStreamUrl url = new LiveStreamUrl();
        url.baseUrl = uri.getScheme() + "://" + uri.getEncodedAuthority() + path.substring(0, path.lastIndexOf('/') + 1);
        url.mountPoint = dot < 0 ? file : file.substring(0, dot);
        url.fileExtension = dot < 0 ? "" : file.substring(dot + 1);
        url.urlQuery = uri.getEncodedQuery();
        url.urlFragment = uri.getEncodedFragment();
        return Optional.of(url);
    }

    /** Empty when the mount is unknown or the service can't be reached. */
    @Override
    public Optional<ProvisioningResponse> doProvisioningRequest(LiveStreamUrl liveStreamUrl) {
        final String url = liveStreamUrl.baseUrl + "provisioning?mount=" + Uri.encode(liveStreamUrl.mountPoint);
        // The call blocks the thread; try-with-resources closes the response on every path.
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status goes through the same catch as a network error.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            // An empty body parses to null, which also gives an empty result.
            return Optional.ofNullable(gson.fromJson(response.body().charStream(), ProvisioningResponse.class));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "No provisioning of " + liveStreamUrl.mountPoint, e);
            return Optional.empty();
        }
    }

    @Override
    public Maybe<SidebandMetadata> getSidebandMetadata(TritonSession tritonSession) {
        // Opens its own event connection, separate from the manager's, and parses only the first
        // event; the Maybe is empty when the stream ends without one.
        return events(tritonSession).firstElement().map(event -> gson.fromJson(event.data, SidebandMetadata.class));
    }

    @Override
    public Uri composeStreamUrl(TritonSession tritonSession) {
        // Example: an original query a=1 and session id X give the query a=1&sbmid=X on the
        // provisioned host, port and mount plus stream suffix; the original fragment is kept.
        return server(tritonSession, tritonSession.provisioningResponse.streamSuffix)
                .encodedQuery(tritonSession.liveStreamUrl.urlQuery)
                .appendQueryParameter("sbmid", tritonSession.uuid)
                .encodedFragment(tritonSession.liveStreamUrl.urlFragment)
                .build();
    }

    @Override
    public Optional<SessionManager> sessionManager() {
        return Optional.of(manager);
    }

    private static Uri.Builder server(TritonSession session, String suffix) {
        final ProvisioningResponse provisioning = session.provisioningResponse;
        return new Uri.Builder().scheme(provisioning.serverProtocol)
                .encodedAuthority(provisioning.serverIp + ":" + provisioning.serverPort)
                .encodedPath("/" + provisioning.mount + suffix);
    }

    /**
     * The metadata URL carries the same session id as the stream URL, on the same provisioned
     * server.
     */
    private Flowable<Sse.MessageEvent> events(TritonSession session) {
        final Uri url = server(session, session.provisioningResponse.metadataSuffix)
                .appendQueryParameter("sbmid", session.uuid).build();
        return new Sse.RxSse(http).connectTo(url.toString());
    }

    /** One session at a time: the one of the stream prepared last. */
    private class Manager extends SessionManager {
        private TritonSession session;
        private OnSidebandMetadataReceiveListner listener;
        private Disposable events;

        @Override
        public synchronized void startSession() {
            // Nothing starts before a session exists, and a live subscription is not doubled;
            // after the stream ends or fails its subscription reports disposed, so a later call
            // subscribes again.
            if (session == null || (events != null && !events.isDisposed())) return;
            events = events(session)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        // The listener is read per event, so one set after start still gets later
                        // cues; with none set a cue is dropped.
                        if (listener != null) {
                            listener.onSidebandMetadataReceive(gson.fromJson(event.data, SidebandMetadata.class), event.event);
                        }
                    }, e -> Log.w(TAG, "Sideband metadata ended", e));
        }

        @Override
        public synchronized void stopSession() {
            if (events != null) events.dispose();
            events = null;
        }

        @Override
        public synchronized void clearSession() {
            stopSession();
            session = null;
        }

        @Override
        public synchronized TritonSession createSession(LiveStreamUrl liveStreamUrl, ProvisioningResponse provisioningResponse,
                                                        String tritonStreamingProtocolString) {
            // Stops the old session's events before replacing it; each session gets a fresh random
            // id.
            clearSession();
            session = new TritonSession();
            session.liveStreamUrl = liveStreamUrl;
            session.provisioningResponse = provisioningResponse;
            session.uuid = UUID.randomUUID().toString();
            return session;
        }

        @Override
        public synchronized void setSessionListener(OnSidebandMetadataReceiveListner sessionListener) {
            listener = sessionListener;
        }
    }
}
