package com.calravel.pma.feature.main.view;

/** The pages of a tab strip: each tab's title, or its logos when selected and not, and the program on air. */
public interface TabPageAdapter {
    int getCount();

    /** Null when the tab shows a logo instead. */
    String getPageTitle(int position);

    String getActiveIcon(int position);

    String getInactiveIcon(int position);

    String getProgramName(int position);
}
