package com.calravel.pra.common.mvp;

/**
 * A view that shows that work is under way.
 */
public interface WithProgress {
    void showProgress();

    void hideProgress();
}
