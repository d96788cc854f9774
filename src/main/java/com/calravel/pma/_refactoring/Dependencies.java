/*
 * Gives code that cannot use constructor or field injection a static way to reach singletons from
 * the Hilt graph. get() asks Hilt for the entry point on the application component, using the
 * context returned by App.ctx(). The nested interface lists the objects that entry point exposes.
 */
package com.calravel.pma._refactoring;

import com.calravel.App;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.main.data.ConfigurationProvider;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.data.MVault;
import com.calravel.pma.feature.underwriting.interactor.SendAnalyticOnPrerollUseCase;
import com.calravel.pma.feature.voicerecording.interactor.SetReceiverFromSegmentAuthorUseCase;
import com.calravel.rbm.RbmApi;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

/** DO NOT USE IN NEW CODE!!! */
@Deprecated
public final class Dependencies {
    @Deprecated
    public static HiltEntryPoint get() {
        // The lookup goes through EntryPointAccessors on every call, with no caching here, so it
        // only works once the application object exists.
        return EntryPointAccessors.fromApplication(App.ctx(), HiltEntryPoint.class);
    }

    @Deprecated
    public static <T> T injectField() {
        return null;
    }

    /**
     * Installing in SingletonComponent means each accessor returns the app-wide binding that
     * component holds for that type.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface HiltEntryPoint {

        StationService stationService();
        ConfigurationProvider configurationProvider();
        AppUidProvider appUidProvider();
        MVault pbsMVault();
        PbsPassportManager pbsPassportManager();
        SendAnalyticOnPrerollUseCase useCaseSendAnalyticOnPrerollUseCase();
        SetReceiverFromSegmentAuthorUseCase useCaseSetReceiverFromSegmentAuthor();
        SettingsProvider settingsProvider();
        RbmApi rbmApi();
    }
}
