/*
 * Tells Dagger to use PbsPassportManagerImpl wherever PbsPassportManager is needed, and to build
 * MVault from the app Context. Both are singletons of their component.
 */
package com.calravel.pma.feature.pbs.passport.assembly;

import android.content.Context;

import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl;
import com.calravel.pma.feature.pbs.passport.data.MVault;

import dagger.Binds;
import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public abstract class PbsManagerModule {

    @Binds @Singleton abstract PbsPassportManager pbsPassportManager(PbsPassportManagerImpl impl);

    @Provides @Singleton static MVault mVault(Context ctx) {
        return new MVault(ctx);
    }
}
