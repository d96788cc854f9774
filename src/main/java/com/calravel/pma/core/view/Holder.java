package com.calravel.pma.core.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.adapters.stationlayout.ListItem;
import com.calravel.rbm.data.StationLayout;

/** The row of one station layout, inflated from its layout resource into the parent's context. */
public abstract class Holder extends RecyclerView.ViewHolder {

    protected Holder(@LayoutRes int layout, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /** Shows the layout; the item's extra is the state that the layout keeps, if any. */
    public abstract void update(ListItem<StationLayout> item);

    /** The screen that shows the row comes into view. */
    public void onResume() {
    }

    /** The screen that shows the row leaves the view. */
    public void onPause() {
    }
}
