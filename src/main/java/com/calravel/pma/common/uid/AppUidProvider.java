package com.calravel.pma.common.uid;

/**
 * Ids of this installation and of this run of the app.
 */
public interface AppUidProvider {

    /** Made once and kept for as long as the app is installed. */
    String getInstallationUid();

    /** New for each run of the app. */
    String getSessionUid();
}
