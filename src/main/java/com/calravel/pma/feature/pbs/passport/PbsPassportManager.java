package com.calravel.pma.feature.pbs.passport;

import com.calravel.pma.feature.pbs.passport.data.MVault;

import java.io.IOException;

/**
 * PBS Passport: the station members' access to Passport videos, checked with the station's
 * membership vault.
 */
public interface PbsPassportManager {

    enum AccessState {
        LOGIN_REQUIRED, ACCESS_DENIED, ACCESS_GRANTED
    }

    /** The app offers PBS Passport. */
    boolean isPassportEnabled();

    /** A member has logged in, and the membership last fetched has not expired. */
    boolean isUserAuthorized();

    /**
     * Whether content may be played: Passport content needs a member whose membership the vault
     * finds active now. Blocking.
     */
    AccessState resolvePassportAccess(boolean passportContent) throws IOException;

    /** Logs the member in to the vault. Blocking. */
    MVault.Membership login(String email, String password) throws IOException;
}
