/*
 * Drives the registration screen by forwarding user actions to the interactor through an
 * AsyncTaskWrapper and turning each outcome into a view call. initialize starts with checkLogin,
 * whose listener chooses between showing the form, finishing, or showing an error. Submit, skip
 * and third-party submit all go through register and share one listener. Every request is preceded
 * by showProgress, and both listeners call hideProgress on every path, so each progress dialog is
 * matched by a dismissal.
 */
package com.calravel.pma.feature.registration.presenter;

import android.util.Log;

import com.calravel.App;
import com.calravel.commons.android.app.AsyncTaskWrapper;
import com.calravel.commons.android.app.RequestException;
import com.calravel.commons.android.app.RequestListener;
import com.calravel.commons.func.trycatch.Try;
import com.calravel.exception.LoginException;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.registration.Registration;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.RbmRequestErrorException;

import javax.inject.Inject;

public class PresenterImpl implements Registration.Presenter {

  private static final String TAG = "Registration.Presenter";

  private final Registration.View                          mView;
  private final Registration.Interactor                    mInteractor;
  /**
   * A call made through request(listener) reaches the wrapped interactor, and its outcome is
   * delivered to that listener's onRequestSuccess or onRequestFailure.
   */
  private final AsyncTaskWrapper<Registration.Interactor>  mInteractorAsync;
  private final Registration.Model                         mRegModel;
  /**
   * Both listeners are created once and reused for every request of their kind.
   */
  private final RegistrationCallback      mRegistrationCallback;
  private final CheckCallback             mCheckLoginCallback;

  @Inject
  public PresenterImpl(Registration.View view, Registration.Interactor interactor) {
      mView = view;
      mInteractor = interactor;
      mInteractorAsync = new AsyncTaskWrapper<>(Registration.Interactor.class, interactor);
      mRegModel = App.ctx().model().registration();
      mRegistrationCallback = new RegistrationCallback();
      mCheckLoginCallback = new CheckCallback();
  }

  @Override
  public void initialize() {
    mView.showProgress();

    mInteractorAsync
      .request(mCheckLoginCallback)
      .checkLogin();
  }

  @Override
  public void onSubmitForm() {
    // All checks run even after one fails, so every invalid field is flagged at once, and a later
    // message for the same field replaces an earlier one. For example, an empty password fails
    // both password checks and ends up showing "Password is too short".
    boolean errors = false;

    String email = mView.getEmail();
    if (email.isEmpty()) {
      errors = true;
      mView.showEmailError("Can't be empty");
    }
    // This check also runs for an empty email. The view ignores the message text and shows one
    // fixed string either way.
    if (!mRegModel.isValidEmail(email)) {
      errors = true;
      mView.showEmailError("Invalid email");
    }

    String password = mView.getPassword();
    if (password.isEmpty()) {
      errors = true;
      mView.showPasswordError("Can't be empty");
    }

    // Length is counted after the view trims the text, so a password made only of spaces counts as
    // empty.
    if (password.length() < 4) {
      errors = true;
      mView.showPasswordError("Password is too short");
    }

    // First and last name are not validated and may be empty.
    if (!errors) {
      Registration.FormData data = new Registration.FormData();
      data.firstName = mView.getFirstName();
      data.lastName = mView.getLastName();
      data.email = email;
      data.password = password;
      mView.showProgress();

      mInteractorAsync
        .request(mRegistrationCallback)
        .register(data);
    }
  }

  @Override
  public void onSkip() {
    // Skipping registers an anonymous account for this installation; no form input is read.
    mView.showProgress();

    mInteractorAsync
      .request(mRegistrationCallback)
      .register();
  }

  @Override
  public void onResetPassword() {
    mView.gotoResetPasswordScreen();
  }

  @Override
  public void onThirdPartySubmit(Registration.FormData data) {
    mView.showProgress();
    // third-party sign-in uses this installation's id as password, which the email doesn't give away
    data.password = Dependencies.get().appUidProvider().getInstallationUid();
    mInteractorAsync
        .request(mRegistrationCallback)
        .register(data);
  }

  private class CheckCallback implements RequestListener<Try<Registration.FormConfig>> {

    @Override
    public void onRequestSuccess(Try<Registration.FormConfig> result) {
      // A successful check with a null config means the account is ready, so the screen finishes
      // with success.
      if (result.isSuccess()) {
        final Registration.FormConfig config = result.get();
        if (config != null) {
          mView.displayForm(config);
        } else {
          mView.goSuccess();
        }
      } else {
        final Exception e = result.getException();

        // A taken login is the only check failure that offers a password reset; any other
        // exception is shown as the service being unavailable.
        if (e instanceof RbmRequestErrorException && ((RbmRequestErrorException) e).contains("Login has already been taken")) {
          mView.showResetPasswordPrompt();
        } else {
          mView.showErrorServiceUnavailable();
        }
      }

      mView.hideProgress();
    }

    @Override
    public void onRequestFailure(RequestException error) {
      mView.showErrorServiceUnavailable();
      mView.hideProgress();
    }
  }

  private class RegistrationCallback implements RequestListener<Try<Void>> {

    @Override
    public void onRequestSuccess(Try<Void> result) {
      if (result.isFailure()) {
        final Exception e = result.getException();

        Log.e(TAG, "authentication exception ", e);

        // Login errors, authentication errors and a taken login are handled alike, each leading to
        // the reset-password prompt. Only other exceptions count as the service being unavailable.
        if (e instanceof LoginException) {
          mView.showResetPasswordPrompt();
        } else if (e instanceof AuthenticationException) {
          mView.showResetPasswordPrompt();
        } else if (e instanceof RbmRequestErrorException && ((RbmRequestErrorException) e).contains("Login has already been taken")) {
          mView.showResetPasswordPrompt();
        } else {
          mView.showErrorServiceUnavailable();
        }
      } else {
        mView.goSuccess();
      }

      mView.hideProgress();
    }

    @Override
    public void onRequestFailure(RequestException error) {
      Log.e(TAG, "Error on rmb api request", error.getCause());
      mView.showErrorServiceUnavailable();
      mView.hideProgress();
    }
  }
}
