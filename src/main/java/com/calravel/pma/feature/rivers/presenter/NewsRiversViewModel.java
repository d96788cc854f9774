/*
 * Loads the news-river content for a station and hands it to the view through four LiveData
 * streams. loadScreen first cancels earlier work and posts the station's layouts that come before
 * the news river. It then either marks the segments as running and fetches the feed on an IO
 * thread, or posts a failure. Each successful load schedules the next reload from the feed's short
 * infos, so loading repeats until the requests are cleared by the next loadScreen or by onCleared.
 * All updates use postValue, so they may come from background threads.
 */
package com.calravel.pma.feature.rivers.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.commons.func.Computation;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver;
import com.calravel.pma.feature.rivers.interactor.NewsRiversInteractor;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class NewsRiversViewModel extends ViewModel {
    /**
     * Holds one of three states: running, a failure message, or the loaded Segments. Observers
     * switch between progress, error text and the list on it.
     */
    private final MutableLiveData<Computation<Void, Segments, String>> segments = new MutableLiveData<>();
    private final MutableLiveData<Integer> scrollPos = new MutableLiveData<>();
    private final MutableLiveData<Tuple2<Station, List<StationLayout>>> layouts = new MutableLiveData<>();
    private final MutableLiveData<List<String>> filter = new MutableLiveData<>();
    /**
     * Holds the current load and reload-timer subscriptions. clear() disposes them but leaves the
     * container usable, so later loads can still add to it.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public LiveData<Computation<Void, Segments, String>> getSegments() {
        return segments;
    }

    public LiveData<Integer> getScrollPos() {
        return scrollPos;
    }

    public LiveData<Tuple2<Station, List<StationLayout>>> getLayouts() {
        return layouts;
    }

    public LiveData<List<String>> getFilter() {
        return filter;
    }

    public void loadScreen(Station station) {
        // Clearing first stops a pending reload for an earlier station from posting over the new
        // one.
        requests.clear();
        layouts.postValue(Tuple.of(station, getLayoutsPriorStationLayout(station)));
        // If the station has no news-river layout, the layouts are still posted, but segments ends
        // as a failure.
        StationLayout layout = station.findNewsRivers();
        if (layout != null) {
            segments.postValue(Computation.running());
            loadingRiverStationLayout(station, layout);
        } else {
            segments.postValue(Computation.failure("No data available."));
        }
    }

    @Override
    protected void onCleared() {
        requests.clear();
    }

    @Override
    public String toString() {
        return "NewsRiversViewModel{" +
                "segments=" + segments.getValue() +
                ", layouts=" + layouts.getValue() +
                ", requests=" + requests +
                '}';
    }

    private void loadingRiverStationLayout(Station station, StationLayout stationLayout) {
        // loadSegments runs on an IO scheduler. No observeOn is needed because every result goes
        // out through postValue.
        requests.add(Single.fromCallable(() -> App.ctx().model().loadSegments(station, stationLayout))
                .subscribeOn(Schedulers.io())
                .subscribe(feed -> onSegmentLoaded(station, stationLayout, feed), this::onLoadingError));
    }

    private void onSegmentLoaded(Station station, StationLayout stationLayout, SegmentFeed feed) {
        // Scheduling the next reload calls loadingRiverStationLayout again when it ticks, and that
        // load schedules the one after it, forming a chain.
        requests.add(NewsRiversInteractor.scheduleNextReload(feed.getSegmentShortInfos())
                .subscribe(tick -> loadingRiverStationLayout(station, stationLayout), this::onLoadingError));
        segments.postValue(Computation.success(Segments.create(stationLayout, feed.getSegmentShortInfos())));
        // A scroll position is posted only when the interactor finds a current item.
        NewsRiversInteractor.indexOfCurrent(feed.getSegmentShortInfos()).ifPresent(scrollPos::postValue);
        List<String> filterCriteria = DisplayFeatureResolver.getFilterCriteria(stationLayout, feed);
        // An empty criteria list leaves the previous filter value in place rather than clearing
        // it.
        if (!filterCriteria.isEmpty()) {
            filter.postValue(filterCriteria);
        }
    }

    private void onLoadingError(Throwable throwable) {
        // Any load or reload-timer error replaces the list with this message. No further reload is
        // scheduled after an error, because the chain continues only through onSegmentLoaded.
        segments.postValue(Computation.failure("News are unavailable now. Please try later or check your connection"));
    }

    /**
     * Layouts are sorted by sort order and taken up to the first news-river layout. For example,
     * order 1 banner, 2 news rivers, 3 banner yields only the first banner; layouts after the news
     * river are dropped.
     */
    private static List<StationLayout> getLayoutsPriorStationLayout(Station st) {
        return Stream.of(st.getStationLayouts())
                .sortBy(StationLayout::getSortOrder)
                .takeWhile(StationLayout.IS_NEWS_RIVERS.negate())
                .toList();
    }

    public static final class Segments {
        private final StationLayout stationLayout;
        private final List<Segment.ShortInfo> shortInfos;

        private Segments(StationLayout stationLayout, List<Segment.ShortInfo> shortInfos) {
            this.stationLayout = stationLayout;
            this.shortInfos = shortInfos;
        }

        static Segments create(StationLayout stationLayout, List<Segment.ShortInfo> shortInfos) {
            return new Segments(stationLayout, shortInfos);
        }

        public StationLayout getStationLayout() {
            return stationLayout;
        }

        public List<Segment.ShortInfo> getShortInfos() {
            // Returns a read-only view over the list as stored; Segments does not copy the list it
            // is given.
            return Collections.unmodifiableList(shortInfos);
        }
    }
}
