/*
 * Declares the steps for playing a live stream with a session, plus the plain data holders those
 * steps pass along. The types chain together: a prepared url string is parsed into a
 * LiveStreamUrl, that feeds the provisioning request, and SessionManager.createSession joins both
 * results into a TritonSession. getSidebandMetadata and composeStreamUrl then both work from that
 * session.
 */
package com.calravel.pma.feature.triton.entity;

import android.net.Uri;

import com.annimon.stream.Optional;
import com.annimon.stream.function.ThrowableSupplier;

import io.reactivex.Maybe;

import java.io.IOException;

public interface Triton {
    // Returns the stream url to play, possibly changed from the given one
    Uri prepareLiveStreamUrl(Uri baseLiveStreamUrl);

    // Splits a prepared live stream url into its parts
    Optional<LiveStreamUrl> parse(String preparedLiveStreamUrl);

    // Do intial request to start the session
    Optional<ProvisioningResponse> doProvisioningRequest(LiveStreamUrl liveStreamUrl);

    /**
     * Returns a Maybe, so a call may complete with no metadata at all instead of emitting one
     * value.
     */
    Maybe<SidebandMetadata> getSidebandMetadata(TritonSession tritonSession);

    /**
     * Builds the playable url from the parts held in the session.
     */
    Uri composeStreamUrl(TritonSession tritonSession);

    /*
        Can be empty, is needed only if we want to implement our
        own sdk session manager
     */
    Optional<SessionManager> sessionManager();

    interface OnSidebandMetadataReceiveListner {
        /**
         * Receives each metadata item together with a free-form trigger action string.
         */
        void onSidebandMetadataReceive(SidebandMetadata mediaMetadata, String triggerAction);
    }

    abstract class SessionManager {
        public abstract void startSession();
        public abstract void stopSession();

        public abstract void clearSession();

        /**
         * Combines the parsed url and the provisioning result with a protocol string into one
         * session object.
         */
        public abstract TritonSession createSession(LiveStreamUrl liveStreamUrl, ProvisioningResponse provisioningResponse, String tritonStreamingProtocolString);

        public abstract void setSessionListener(OnSidebandMetadataReceiveListner sessionListener);
    }

    /**
     * Plain mutable holder with no constructor: every field stays null until a caller sets it.
     */
    class LiveStreamUrl {
        public String urlFragment;
        public String urlQuery;

        public String baseUrl;
        public String fileExtension;
        public String mountPoint;
    }

    @SuppressWarnings("unused")
    class ProvisioningResponse {

        public String serverProtocol;
        public String serverIp;
        public String mount;
        public String serverPort;

        public String metadataSuffix;
        public String streamSuffix;
    }

    @SuppressWarnings("unused")
    class SidebandMetadata {
        public static class Parameters{
            public String ad_url;
            public String ad_vast_url;
            public String ad_id;
            /**
             * A boxed Integer, so the duration can be null when it is absent.
             */
            public Integer cue_time_duration;
        }

        public Parameters parameters;
    }

    class Configuration {
        public boolean addLiveStreamUniqueId;
        public boolean displayFullScreenCompanion;
        public String bannerFormats;
        /**
         * Fetching the page may throw IOException, so callers of get() must handle it.
         */
        public ThrowableSupplier<String, IOException> adHtmlPage;

    }

    class TritonSession {
        public LiveStreamUrl liveStreamUrl;
        public ProvisioningResponse provisioningResponse;
        public String uuid;
    }
}
