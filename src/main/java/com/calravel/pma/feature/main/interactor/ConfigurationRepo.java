package com.calravel.pma.feature.main.interactor;

import com.calravel.pma.feature.main.enitity.Configuration;

/** The settings of each station. */
public interface ConfigurationRepo {
    Configuration getConfigurationForStation(int stationId);
}
