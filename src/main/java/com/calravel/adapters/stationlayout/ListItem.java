package com.calravel.adapters.stationlayout;

/**
 * An item of a list with what its rows keep of it while the list lives, e.g. a layout with the
 * state of its grid.
 */
public class ListItem<T> {
    public final T value;
    private final Object extra;

    public ListItem(T value, Object extra) {
        this.value = value;
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }
}
