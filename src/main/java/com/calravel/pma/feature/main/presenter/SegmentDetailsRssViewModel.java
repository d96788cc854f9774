/*
 * Loads a segment feed from a URL through the app model in a request task and publishes the result
 * and a loading flag as LiveData.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.commons.android.app.RequestException;
import com.calravel.commons.android.app.RequestListener;
import com.calravel.commons.android.app.RequestTask;
import com.calravel.pma.feature.main.enitity.SegmentFeed;

import javax.inject.Inject;

public class SegmentDetailsRssViewModel extends ViewModel {

    /**
     * Starts false; both request outcomes set it back to false.
     */
    private MutableLiveData<Boolean> progressBar = new MutableLiveData<>(false);
    private MutableLiveData<SegmentFeed> feed = new MutableLiveData<>();

    @Inject
    SegmentDetailsRssViewModel() {}

    public void load(final String url) {
        // Each call builds and runs a new request task; earlier requests are not cancelled.
        new RequestTask<SegmentFeed>() {
            @Override
            protected SegmentFeed loadDataFromNetwork() {
                return App.ctx().model().loadSegments(url);
            }
        }.execute(new RequestListener<SegmentFeed>() {
            @Override
            public void onRequestFailure(RequestException exception) {
                // On failure the feed keeps its previous value and the exception goes no further.
                progressBar.setValue(false);
            }

            @Override
            public void onRequestSuccess(SegmentFeed result) {
                progressBar.setValue(false);
                // Uses setValue, so the listener callbacks must run on the main thread.
                feed.setValue(result);
            }
        });
    }

    public LiveData<Boolean> getProgressBar() {
        return progressBar;
    }

    public LiveData<SegmentFeed> getFeed() {
        return feed;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
