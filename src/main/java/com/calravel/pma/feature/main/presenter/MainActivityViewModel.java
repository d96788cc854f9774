/*
 * Listens to topic-change decisions for the life of the view model and fires a dialog signal each
 * time the decision is true.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase;

import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Inject;

public class MainActivityViewModel extends ViewModel {

    /**
     * Void payload: only the emission matters, so observers receive null each time.
     */
    private final MutableLiveData<Void> showFcmTopicChangedDialog = new MutableLiveData<>();
    private final Disposable disposable;

    @Inject
    MainActivityViewModel(InformUserAboutTopicChangesUseCase informAboutTopicChangesUserCase) {
        disposable =
                informAboutTopicChangesUserCase
                        .execute()
                        .filter(Boolean.TRUE::equals)
                        .subscribe(aBoolean -> showFcmTopicChangedDialog.postValue(null));
    }

    public LiveData<Void> showFcmTopicChangedDialog() {
        return showFcmTopicChangedDialog;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposable.dispose();
    }
}
