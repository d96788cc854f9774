package com.calravel.pma.feature.segment.presenter;

import android.content.Context;
import android.content.res.TypedArray;

import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.arch.presenter.BaseViewModel;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.rbm.data.Segment;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

/** The segment of the details screen and its share action, which leads to the share choice. */
public class SegmentDetailsViewModel extends BaseViewModel {
    private final Context context;
    private Segment segment;

    @Inject
    SegmentDetailsViewModel(@ApplicationContext Context context) {
        this.context = context;
    }

    public void init(Segment segment) {
        this.segment = segment;
    }

    /** A segment with a page or audio can be shared, when the app has share channels. */
    public boolean isShareMenuAvailable() {
        if (segment == null || (LangUtils.isEmpty(segment.getUrl()) && !segment.hasAudio())) {
            return false;
        }
        final TypedArray channels = context.getResources().obtainTypedArray(R.array.shareArray);
        final boolean any = channels.length() > 0;
        channels.recycle();
        return any;
    }

    public void onShare() {
        navigate(new ShareSegmentNavigationRequest(segment));
    }
}
