/*
 * Hilt-aggregated form of the picker's SelectedChannelIdRepo entry point.
 */
package com.calravel.pma.feature.main.view;

public interface HiltWrapper_NestedStationPickerController_InjectionEntryPoint extends NestedStationPickerController.InjectionEntryPoint {
}
