package com.calravel.pma.common.arch.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.common.androidx.lifecycle.LiveEvent;

/**  This is a base view model with common set of events and primitive. */
public class BaseViewModel extends ViewModel {

  private final LiveEvent<NavigationRequest> navigation = new LiveEvent<>();

  protected BaseViewModel() {
  }

  public LiveData<NavigationRequest> getNavigation() {
    return navigation;
  }

  /** Creates a navigation request to the target, specified by the navigation request */
  protected void navigate(NavigationRequest target) {
    // postValue may be called from any thread; observers receive the request on the main thread.
    this.navigation.postValue(target);
  }
}
