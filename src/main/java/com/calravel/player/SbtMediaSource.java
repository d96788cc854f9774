package com.calravel.player;

import java.util.List;

/** A queue of items that a player plays one after another. */
public interface SbtMediaSource {
    enum ContentType {
        /** A live stream: no duration, no seeking; its URL goes through the item's prepare hook. */
        ITEM_LIVE,
        ITEM_ON_DEMAND,
        ITEM_VIDEO
    }

    List<SbtMediaItem> getItems();

    int getSize();

    SbtMediaItem getItem(int index);
}
