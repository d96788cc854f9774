/*
 * Dagger module for the registration screen. It exposes the injected Context as Registration.View
 * and binds the Interactor and Presenter interfaces to InteractorImpl and PresenterImpl.
 */
package com.calravel.pma.feature.registration.assembly;

import android.content.Context;

import com.calravel.pma.feature.registration.Registration;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.pma.feature.registration.presenter.PresenterImpl;

import dagger.Binds;
import dagger.Provides;

@dagger.Module(includes = RegistrationActivityModule.Bindings.class)
class RegistrationActivityModule {
    @Provides
    static Registration.View view(Context view) {
        // The cast throws ClassCastException unless the injected Context itself implements
        // Registration.View.
        return (Registration.View) view;
    }

    @dagger.Module
    interface Bindings {
        @Binds
        Registration.Interactor interactor(InteractorImpl interactor);

        @Binds
        Registration.Presenter presenter(PresenterImpl presenter);
    }
}
