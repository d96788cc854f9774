/*
 * Answers Passport questions from the membership that MVault keeps. Login and refresh go to the
 * vault of the station id taken from settings. isUserAuthorized checks only the stored membership,
 * while resolvePassportAccess refreshes it from the vault before granting Passport content.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;

import com.calravel.R;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.pbs.passport.data.MVault;
import com.calravel.rbm.Credentials;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Passport with the vault of the app's own station; R.bool.pbs_passport__enabled says whether the
 * app offers it.
 */
public class PbsPassportManagerImpl implements PbsPassportManager {
    private final MVault mVault;
    private final SettingsProvider settings;
    private final Context ctx;

    @Inject
    public PbsPassportManagerImpl(MVault mVault, SettingsProvider settings, Context ctx) {
        this.mVault = mVault;
        this.settings = settings;
        this.ctx = ctx;
    }

    @Override
    public boolean isPassportEnabled() {
        return ctx.getResources().getBoolean(R.bool.pbs_passport__enabled);
    }

    @Override
    public boolean isUserAuthorized() {
        // Makes no network call; it checks only the membership the vault last stored.
        final MVault.Membership membership = mVault.getMembership();
        return membership != null && membership.isActive();
    }

    @Override
    public AccessState resolvePassportAccess(boolean passportContent) throws IOException {
        // Content that is not Passport content is granted without looking at any membership.
        if (!passportContent) return AccessState.ACCESS_GRANTED;
        // With no stored membership, the vault is not asked; the caller must send the user to log
        // in.
        if (mVault.getMembership() == null) return AccessState.LOGIN_REQUIRED;
        // A blocking refresh; an IOException goes to the caller. An expired refreshed membership
        // gives ACCESS_DENIED.
        return mVault.refresh(settings.getStationId()).isActive() ? AccessState.ACCESS_GRANTED : AccessState.ACCESS_DENIED;
    }

    @Override
    public MVault.Membership login(String email, String password) throws IOException {
        return mVault.login(settings.getStationId(), new Credentials(email, password));
    }
}
