/*
 * Supplies stations as tab pages through TabPageAdapter: the count, page titles, active and
 * inactive icon URLs and program names. Two memoized static instances take the app model's station
 * list and keep either stations with news feeds or stations whose on-demand source is not "None".
 * The public constructor copies a caller's list and can prefer channel group icons. The station
 * list is fixed after construction, so a memoized instance keeps the stations seen at its first
 * call; the selected index is plain state kept for callers.
 */
package com.calravel.pma.feature.main.view;

import android.text.TextUtils;

import com.calravel.App;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.LoadSchedule;
import com.calravel.rbm.data.NewsFeed;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StreamPickerAdapter implements TabPageAdapter {

    /**
     * Mode codes passed to the private constructor to choose the station filter.
     */
    private static final int NEWS_MODE = 1;
    private static final int ONDEMAND_MODE = 2;

    /**
     * Each is created on the first call to its getter and kept afterwards; the getters are
     * synchronized, so concurrent first calls build only one instance.
     */
    private static StreamPickerAdapter newsInstance;
    private static StreamPickerAdapter onDemandInstance;

    private final List<Station> mStations;
    /**
     * Always false for the two memoized instances.
     */
    private final boolean mUseGroupIcon;
    /**
     * Stored and returned as given, without range checks; starts at 0.
     */
    private int mSelectedIndex;

    @Deprecated
    public synchronized static StreamPickerAdapter getNewsInstance() {
        // Not a singleton, I'm simply memoizing calculated results
        if (newsInstance == null) {
            newsInstance = new StreamPickerAdapter(NEWS_MODE);
        }
        return newsInstance;
    }

    @Deprecated
    public synchronized static StreamPickerAdapter getOnDemandInstance() {
        // Not a singleton, I'm simply memoizing calculated results
        if (onDemandInstance == null) {
            onDemandInstance = new StreamPickerAdapter(ONDEMAND_MODE);
        }
        return onDemandInstance;
    }

    private StreamPickerAdapter(int streamType) {
        List<Station> stations = App.ctx().model().getStations();

        switch (streamType) {
            case NEWS_MODE:
                mStations = filterNewsStations(stations);
                break;
            case ONDEMAND_MODE:
                mStations = filterOnDemandStations(stations);
                break;
            default:
                // Reached only for a code other than the two modes, which the static getters never
                // pass.
                mStations = Collections.emptyList();
                break;
        }
        mUseGroupIcon = false;
    }

    public StreamPickerAdapter(List<Station> stations, boolean useGroupIcon) {
        // Copied, so later changes to the caller's list do not affect this adapter.
        mStations = new ArrayList<>(stations);
        mUseGroupIcon = useGroupIcon;
    }

    /**
     * Keeps stations whose feed list is non-null and non-empty, in their original order. Only when
     * exactly two remain are their feeds compared URL by URL in position order, and the first
     * station is dropped if all match. For example, A with [u1,u2] and B with [u1,u2] leaves [B],
     * while [u2,u1] against [u1,u2] keeps both. With three or more stations, nothing is dropped.
     */
    private static List<Station> filterNewsStations(Collection<Station> stations) {
        List<Station> newsStations = new ArrayList<>(stations.size());
        for (Station s : stations) {
            if (s.getNewsFeeds() != null && !s.getNewsFeeds().isEmpty()) {
                newsStations.add(s);
            }
        }
        // Handle case where 2 stations providing the same exact news feeds, in
        // which case the first one is dropped from the picker/list.
        if (newsStations.size() == 2) {
            List<NewsFeed> feeds1 = newsStations.get(0).getNewsFeeds();
            List<NewsFeed> feeds2 = newsStations.get(1).getNewsFeeds();
            if (feeds1.size() == feeds2.size()) {
                boolean allMatch = true;
                Iterator<NewsFeed> itr1 = feeds1.iterator();
                Iterator<NewsFeed> itr2 = feeds2.iterator();
                // Stops at the first mismatch; TextUtils.equals treats two null URLs as equal.
                while (itr1.hasNext() && itr2.hasNext() && allMatch) {
                    allMatch = TextUtils.equals(itr1.next().getUrl(), itr2.next().getUrl());
                }
                if (allMatch) {
                    newsStations.remove(0);
                }
            }
        }
        return newsStations;
    }

    private static List<Station> filterOnDemandStations(Collection<Station> stations) {
        List<Station> onDemandStations = new ArrayList<>(stations.size());
        for (Station s : stations) {
            // Filter based on "None", not null (missing)
            if (!"None".equalsIgnoreCase(s.getOnDemandSource())) {
                onDemandStations.add(s);
            }
        }
        return onDemandStations;
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Matches by station id rather than by object, returning the first matching index or -1 when
     * none matches.
     */
    public int getStationInfoIndex(Station info) {
        int stationId = info.getId();
        int spottedIdx = -1;
        List<Station> stations = mStations;
        for (int ii = 0, nn = stations.size(); ii < nn; ++ii) {
            Station anInfo = stations.get(ii);
            if (anInfo.getId() == stationId) {
                spottedIdx = ii;
                break;
            }
        }
        return spottedIdx;
    }

    public Station get(final int index) {
        // No bounds check; an out-of-range index throws from List.get.
        return mStations.get(index);
    }

    @Override
    public int getCount() {
        return mStations.size();
    }

    @Override
    public String getPageTitle(final int position) {
        // Only the upper bound is checked, so the position must be non-negative.
        if (position >= mStations.size()) {
            return null;
        }
        Station stationInfo = mStations.get(position);

        // A station with a header logo URL gets a null title; only stations without one show their
        // name.
        if (!TextUtils.isEmpty(stationInfo.getHeaderLogoUrl())) {
            return null;
        }
        return stationInfo.getName();
    }

    @Override
    public String getActiveIcon(int position) {
        if (position >= mStations.size()) {
            return null;
        }
        Station stationInfo = mStations.get(position);
        String channelActiveLogo = stationInfo.getChannelActiveLogo();
        String activeLogo = stationInfo.getActiveHeaderLogoUrl();
        // The channel logo is used only when group icons are on, the station has a channel order
        // and its channel logo is non-empty; otherwise the header logo is used, even if that is
        // null or empty.
        return (mUseGroupIcon && LangUtils.isNotEmpty(stationInfo.getStationChannelOrder()) && LangUtils.isNotEmpty(channelActiveLogo)) ? channelActiveLogo : activeLogo;
    }

    @Override
    public String getInactiveIcon(int position) {
        if (position >= mStations.size()) {
            return null;
        }
        Station stationInfo = mStations.get(position);
        String channelInactiveLogo = stationInfo.getChannelInactiveLogo();
        String inactiveLogo = stationInfo.getHeaderLogoUrl();
        return (mUseGroupIcon && LangUtils.isNotEmpty(stationInfo.getStationChannelOrder()) && LangUtils.isNotEmpty(channelInactiveLogo)) ? channelInactiveLogo : inactiveLogo;
    }

    @Override
    public String getProgramName(final int index) {
        // Any index outside the list, including a negative one, gives an empty name instead of
        // throwing.
        if (index < 0 || index >= mStations.size()) {
            return "";
        }
        Station stationInfo = mStations.get(index);
        return LoadSchedule.getProgramName(stationInfo);
    }

    /**
     * Same lookup as getStationInfoIndex, but it takes the id directly and returns -1 when no
     * station matches.
     */
    public int getStationIndexById(int stationId) {
        int index = 0;
        for (Station station : mStations) {
            if (station.getId() == stationId) {
                return index;
            } else {
                index++;
            }
        }
        return -1;
    }

}
