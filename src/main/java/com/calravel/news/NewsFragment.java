/*
 * Shows the news screen: the layout's root view is treated as a NewsRiversView and given one
 * station when the view is created, after the activity title is set.
 */
package com.calravel.news;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.model.Model;
import com.calravel.pma.feature.rivers.view.NewsRiversView;
import com.calravel.rbm.data.Station;

/** The news screen: the news river of the live station, else of the first station that has one. */
public class NewsFragment extends Fragment {

    public NewsFragment() {
        super(R.layout.fragment_news);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.menu_news_title);
        ((NewsRiversView) view).updateWith(newsStation());
    }

    /**
     * Looks past the live station only when it has no news rivers, and takes the first station in
     * model order that has them; if none has any, the live station is returned anyway.
     */
    private static Station newsStation() {
        final Model model = App.ctx().model();
        final Station live = model.getLiveSelectedStation();
        if (live.findNewsRivers() == null) {
            for (Station station : model.getStations()) {
                if (station.findNewsRivers() != null) {
                    return station;
                }
            }
        }
        return live;
    }
}
