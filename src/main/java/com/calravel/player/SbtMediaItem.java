package com.calravel.player;

import android.net.Uri;

import com.calravel.commons.func.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One item of a queue: its URI, its kind, what it shows and the data that travels with it. */
public class SbtMediaItem {
    private Uri uri;
    private SbtMediaSource.ContentType contentType = SbtMediaSource.ContentType.ITEM_ON_DEMAND;
    private SbtMediaInfo mediaInfo = new SbtMediaInfo();
    private List<Uri> backupUrls = Collections.emptyList();
    private Function<Uri, Uri> onPrepareHook = Function.identity();
    private Uri adTagUri;
    private final Map<String, Object> metadata = new HashMap<>();

    private SbtMediaItem() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public Uri getOriginalUri() {
        return uri;
    }

    public SbtMediaSource.ContentType getContentType() {
        return contentType;
    }

    public SbtMediaInfo getSbtMediaInfo() {
        return mediaInfo;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    /** The URIs to try in turn: the original one, as the prepare hook makes it, then the backups. */
    public List<Uri> getPlayableUris() {
        final List<Uri> uris = new ArrayList<>();
        uris.add(onPrepareHook.apply(uri));
        uris.addAll(backupUrls);
        return uris;
    }

    public static class Builder {
        private final SbtMediaItem item = new SbtMediaItem();

        public Builder setUri(Uri uri) {
            item.uri = uri;
            return this;
        }

        public Builder setContentType(SbtMediaSource.ContentType contentType) {
            item.contentType = contentType;
            return this;
        }

        public Builder setMediaInfo(SbtMediaInfo mediaInfo) {
            item.mediaInfo = mediaInfo;
            return this;
        }

        /** Streams to fall back on, in order, when the item's own can't be loaded. */
        public Builder setBackupUrls(List<Uri> backupUrls) {
            item.backupUrls = backupUrls;
            return this;
        }

        /** Rewrites the item's URI each time it is loaded. */
        public Builder setOnPrepareHook(Function<Uri, Uri> onPrepareHook) {
            item.onPrepareHook = onPrepareHook;
            return this;
        }

        /** The ad tag of the ads to play within the item; the local engine plays none. */
        public Builder setAdTagUri(Uri adTagUri) {
            item.adTagUri = adTagUri;
            return this;
        }

        public Builder addMetadata(String key, Object value) {
            item.metadata.put(key, value);
            return this;
        }

        public Builder addMetadata(Map<String, String> metadata) {
            item.metadata.putAll(metadata);
            return this;
        }

        public SbtMediaItem build() {
            return item;
        }
    }
}
