/*
 * Empty Dagger module for the messaging feature; it declares no bindings.
 */
package com.calravel.pma.feature.messaging.assembly;

@dagger.Module
interface FeatureModule {
}
