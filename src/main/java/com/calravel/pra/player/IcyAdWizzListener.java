package com.calravel.pra.player;

import androidx.annotation.NonNull;

import com.calravel.commons.lang.LangUtils;
import com.calravel.player.stream.icy.IcyReader;

import java.util.Map;

/**
 * Finds the AdsWizz ad cues in a stream's ICY metadata: a block with adw_ad='true' starts an ad of
 * durationMilliseconds, with the adswizzContext that its companion banner is asked for with.
 */
public class IcyAdWizzListener implements IcyReader.OnMetadataListener {
    public interface OnAdWizzFoundListener {
        /** The ad's duration in ms, and its context. */
        void onAdWizzFound(int duration, @NonNull String context);
    }

    private final OnAdWizzFoundListener listener;

    public IcyAdWizzListener(OnAdWizzFoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMetadata(Map<String, String> metadata) {
        if ("true".equals(metadata.get("adw_ad"))) {
            listener.onAdWizzFound(LangUtils.parseIntQuietly(metadata.get("durationMilliseconds"), 0),
                    LangUtils.check(metadata.get("adswizzContext"), ""));
        }
    }
}
