package com.calravel.pma.feature.pbs.passport.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.common.arch.UseCaseGetter;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.data.MVault;

import java.time.LocalDate;
import java.time.ZonedDateTime;

import io.reactivex.rxjava3.core.Maybe;

/**
 * Once a day, asks the vault for the logged-in member's membership: an expired one gives its
 * expiry date, for the renewal prompt. Nothing when Passport is off, no member has logged in, or
 * today's check is done. A failed request leaves the check to the next start.
 */
public class CheckPassportEveryDayUseCase implements UseCaseGetter<Maybe<ZonedDateTime>> {
    private final SettingsProvider settings;
    private final MVault mVault;
    private final PbsPassportManager passportManager;

    public CheckPassportEveryDayUseCase(SettingsProvider settings, MVault mVault, PbsPassportManager passportManager) {
        this.settings = settings;
        this.mVault = mVault;
        this.passportManager = passportManager;
    }

    @Override
    public Maybe<ZonedDateTime> execute() {
        return Maybe.fromCallable(() -> {
            final String today = LocalDate.now().toString();
            if (!passportManager.isPassportEnabled() || mVault.getMembership() == null
                    || today.equals(settings.getPassportCheckDay())) {
                return null;
            }
            final MVault.Membership membership = mVault.refresh(settings.getStationId());
            settings.setPassportCheckDay(today);
            return membership.isActive() ? null : membership.getExpireDate();
        });
    }
}
