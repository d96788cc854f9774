package com.calravel.pra.migration;

/**
 * The move of the app's listeners to another app, which a station announces in its data; each
 * listener is told of it once.
 */
public interface Migration {

    /** The announcement: the package of the app that takes over, and what to tell the listener. */
    class Notice {
        public String packageName;
        public String message;
    }

    interface Model {
        /** The main station's notice while the listener has not been told of it; null otherwise. */
        Notice getPendingNotice();

        void setNoticeShown(Notice notice);
    }
}
