/*
 * Supplies MVault to Dagger by passing the Context from its provider to PbsManagerModule.mVault
 * and rejecting a null result.
 */
package com.calravel.pma.feature.pbs.passport.assembly;

import android.content.Context;

import com.calravel.pma.feature.pbs.passport.data.MVault;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PbsManagerModule_MVaultFactory implements Factory<MVault> {
  private final Provider<Context> ctxProvider;

  public PbsManagerModule_MVaultFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public MVault get() {
    // Each call reads the Context provider and calls the module method again; this factory keeps
    // no instance between calls.
    return mVault(ctxProvider.get());
  }

  public static PbsManagerModule_MVaultFactory create(Provider<Context> ctxProvider) {
    return new PbsManagerModule_MVaultFactory(ctxProvider);
  }

  public static MVault mVault(Context ctx) {
    // checkNotNullFromProvides throws when the module method returns null, so no null MVault is
    // handed out.
    return Preconditions.checkNotNullFromProvides(PbsManagerModule.mVault(ctx));
  }
}
