/*
 * Turns each selected channel id into the pledge icon's tint color by looking up that station's
 * configuration, and exposes the colors as LiveData until the view model is cleared.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.main.enitity.Configuration;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Inject;

public class PledgeIconViewModel extends ViewModel {

    private final MutableLiveData<Integer> pledgeIconColorUpdates = new MutableLiveData<>();
    private final Disposable listeningToChannelSelections;

    @Inject
    public PledgeIconViewModel(
            SelectedChannelIdRepo selectedChannelIdRepo, ConfigurationRepo configurationRepo) {
        listeningToChannelSelections =
                selectedChannelIdRepo.getUpdates()
                        .map(configurationRepo::getConfigurationForStation)
                        .map(Configuration::getDonateBtnTintColor)
                        .subscribe(pledgeIconColorUpdates::setValue);
    }

    public LiveData<Integer> getPledgeIconColorUpdates() {
        return pledgeIconColorUpdates;
    }

    @Override
    protected void onCleared() {
        listeningToChannelSelections.dispose();
    }
}
