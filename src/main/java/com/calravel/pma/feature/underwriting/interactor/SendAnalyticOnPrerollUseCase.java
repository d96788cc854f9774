/*
 * Sends an underwriting impression for a media item only when its metadata holds an Underwriting
 * under a fixed key. Any other item is ignored. The event's parameters are built by
 * UnderwritingManager.opParams from that underwriting, the audio service's current station, an ad
 * type and fixed content source and layout values.
 */
package com.calravel.pma.feature.underwriting.interactor;

import com.calravel.App;
import com.calravel.component.UnderwritingManager;
import com.calravel.player.SbtMediaItem;
import com.calravel.pma.common.arch.UseCase;
import com.calravel.rbm.data.Underwriting;

/** Reports the impression of a preroll when the player starts its item. */
public class SendAnalyticOnPrerollUseCase implements UseCase<SbtMediaItem, Void> {
    private static final String METADATA_KEY_UNDERWRITING = "feature.underwriting.METADATA_KEY_UNDERWRITING";

    public SendAnalyticOnPrerollUseCase() {
    }

    /** Items without an underwriting are not prerolls. */
    @Override
    public Void execute(SbtMediaItem mediaItem) {
        final Object underwriting = mediaItem.getMetadata().get(METADATA_KEY_UNDERWRITING);
        // A missing key gives null, which fails instanceof, so the item sends nothing. A value of
        // any other type is skipped the same way.
        if (underwriting instanceof Underwriting) {
            final Underwriting preroll = (Underwriting) underwriting;
            // The ad type is "Audio_Pre" when the underwriting has an audio preroll, else
            // "Video_Pre".
            App.ctx().metrics().analytics().underwritingImpression(UnderwritingManager.opParams(preroll,
                    App.getAudioService().getStation(), preroll.hasAudioPreroll() ? "Audio_Pre" : "Video_Pre",
                    "Live", "Preroll"));
        }
        return null;
    }
}
