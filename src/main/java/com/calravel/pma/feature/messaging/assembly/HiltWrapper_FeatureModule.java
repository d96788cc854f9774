/*
 * Dagger module that only includes FeatureModule and adds no bindings.
 */
package com.calravel.pma.feature.messaging.assembly;

@dagger.Module(
    includes = {
        com.calravel.pma.feature.messaging.assembly.FeatureModule.class
    }
)
public final class HiltWrapper_FeatureModule {
}
