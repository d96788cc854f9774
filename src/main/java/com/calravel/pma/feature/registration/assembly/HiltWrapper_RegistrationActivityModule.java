/*
 * Dagger module whose only content is an include of RegistrationActivityModule.
 */
package com.calravel.pma.feature.registration.assembly;

@dagger.Module(
    includes = {
        com.calravel.pma.feature.registration.assembly.RegistrationActivityModule.class
    }
)
public final class HiltWrapper_RegistrationActivityModule {
}
