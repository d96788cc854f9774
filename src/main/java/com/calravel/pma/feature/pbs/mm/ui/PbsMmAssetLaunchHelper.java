/*
 * Loads a PBS asset off the main thread, then, on the main thread, builds a
 * VideoPlayerActivity.Launcher for it and starts playback behind the Passport check that uses the
 * asset's passport flag. The show and asset titles and slugs go along as metadata, together with
 * where the asset was opened from. A failed load shows a toast.
 */
package com.calravel.pma.feature.pbs.mm.ui;

import android.content.Context;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.VideoPlayerActivity;
import com.calravel.pma.feature.pbs.mm.data.net.PbsMediaManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a PBS video asset in the video screen, behind the PBS Passport check; the show and asset
 * go with the video for the metrics of its ads.
 */
public class PbsMmAssetLaunchHelper {

    public static void open(Context context, String assetId, AnalyticData analyticData) {
        // getAsset blocks, so it runs on the io scheduler. The subscription is not kept, so the
        // result is handled even if the calling screen has closed in the meantime.
        Single.fromCallable(() -> PbsMediaManager.getAsset(assetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(asset -> launcher(asset, analyticData).startWithPassportCheck(context, asset.passport),
                        e -> App.toast(context.getString(R.string.pbs_mm_cannot_load)));
    }

    /**
     * Reads asset.show for the show title and slug, which getAsset returns along with the asset.
     */
    private static VideoPlayerActivity.Launcher launcher(PbsMediaManager.Asset asset, AnalyticData analyticData) {
        final Map<String, String> metadata = new HashMap<>();
        metadata.put("METADATA_KEY_PBS_SHOW_TITLE", asset.show.title);
        metadata.put("METADATA_KEY_PBS_SHOW_SLUG", asset.show.slug);
        metadata.put("METADATA_KEY_PBS_ASSET_TITLE", asset.title);
        metadata.put("METADATA_KEY_PBS_ASSET_SLUG", asset.slug);
        // parentName is used twice: as the ad layout metadata and as the launcher's parent name.
        metadata.put("METADATA_KEY_AD_LAYOUT", analyticData.parentName);
        return new VideoPlayerActivity.Launcher()
                .videoPath(asset.videoUrl)
                .videoTitle(asset.title)
                .description(asset.description)
                .videoCollection(asset.show.title)
                .imageUrl(asset.image)
                .shareUrl(asset.url)
                .chapters(asset.chapters)
                .metadata(metadata)
                .parentName(analyticData.parentName)
                .parentType(analyticData.parentType);
    }

    /** Where the asset was opened from, for the metrics. */
    public static class AnalyticData {
        /**
         * These fields are package-private and are read only by launcher for the metrics.
         */
        final String parentName;
        final String parentType;

        public AnalyticData(String parentName, String parentType) {
            this.parentName = parentName;
            this.parentType = parentType;
        }
    }
}
