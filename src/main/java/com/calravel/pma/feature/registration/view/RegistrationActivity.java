/*
 * Registration screen that implements the view side of the presenter's contract and hosts the
 * third-party sign-in helpers. The form is inflated in onCreate but set as content only in
 * displayForm. Until the presenter's first check finishes, only the progress dialog shows, and a
 * check that succeeds without a form config closes the screen without ever showing the form.
 * Results reach the caller through setResult: RESULT_OK on success and RESULT_CANCELED on back
 * press. Every form or third-party submit path records the email first, because the reset-password
 * prompt quotes mLastSubmittedEmail.
 */
package com.calravel.pma.feature.registration.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.registration.Registration;
import com.calravel.utils.DialogUtils;

import javax.inject.Inject;

public class RegistrationActivity extends Hilt_RegistrationActivity implements Registration.View, View.OnClickListener, View.OnKeyListener, TextView.OnEditorActionListener, SignInHelperCallback {

  private static final String TAG = "RegistrationActivity";
  /**
   * Request code given to the Google helper; onActivityResult passes every result, with its code,
   * to both helpers.
   */
  private static final int RC_SIGN_IN = 1;

  @Inject
  Registration.Presenter mPresenter = Dependencies.injectField();
  private ProgressDialog mProgress;
  private View         mForm;
  private TextView     mFirstName;
  private TextView     mLastName;
  private TextView     mEmail;
  private TextView     mPassword;
  private View         mLoginButton;
  private View         mSkip;
  /**
   * Email of the latest submit, quoted in the reset-password prompt. It stays null until a submit
   * happens.
   */
  private String       mLastSubmittedEmail;
  private View         mLoginGoogleBtn;
  private FacebookSignInHelper mFacebookSignInHelper;
  private GoogleSignInHelper mGoogleSignInHelper;
  private View mLoginFbBtn;

  /**
   * Starts the screen for a result when the listener is to register: the form is to be shown, or
   * no account is stored yet (the screen then registers this installation). False when neither.
   */
  public static boolean startIfNeeded(Activity activity, int requestCode) {
    final Registration.Model model = App.ctx().model().registration();
    if (model.getRegistrationFormConfig() == null && model.getCreds().isPresent())
      return false;
    activity.startActivityForResult(new Intent(activity, RegistrationActivity.class), requestCode);
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().hide();

    // Views are looked up in the detached layout, so they exist and can get listeners before the
    // form is displayed.
    mFirstName = (TextView) Ui.find(mForm = View.inflate(this, R.layout.registration__activity_registration, null), R.id.first_name);
    mLastName = (TextView) Ui.find(mForm, R.id.last_name);
    mEmail = (TextView) Ui.find(mForm, R.id.email);
    mPassword = (TextView) Ui.find(mForm, R.id.password);

    mLoginButton = Ui.find(mForm,R.id.login);
    mLoginGoogleBtn = Ui.find(mForm, R.id.login_with_google);
    mLoginFbBtn = Ui.find(mForm, R.id.login_with_facebook);
    mSkip = Ui.find(mForm, R.id.skip);

    mPassword.setTransformationMethod(new PasswordTransformationMethod());
    mPassword.setOnEditorActionListener(this);
    mPassword.setOnKeyListener(this);
    mLoginButton.setOnClickListener(this);
    mSkip.setOnClickListener(this);

    // When the SDK is not initialized, no Facebook helper is created and the button gets no
    // listener from this class.
    if (FacebookSdk.isInitialized()) {
      mFacebookSignInHelper = new FacebookSignInHelper(mLoginFbBtn, this);
    }

    // Comes last because the presenter's results use the views found above.
    mPresenter.initialize();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to each helper that exists; a helper that was never created (SDK not
    // initialized, or no Google sign-in in the config) is skipped.
    if (mGoogleSignInHelper != null)
      mGoogleSignInHelper.onActivityResult(requestCode, resultCode, data);
    if (mFacebookSignInHelper != null)
      mFacebookSignInHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Tells the activity that started this screen through startIfNeeded that registration was
    // abandoned.
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }

  @Override
  public void displayForm(Registration.FormConfig config) {
    setContentView(mForm);
    // The Skip and Google buttons follow the config. The Google helper is created only here, so it
    // exists only after a form with Google sign-in has been shown.
    Ui.setVisibility(mSkip, config.skippable);
    Ui.setDisplaying(mLoginGoogleBtn, config.hasGoogleSignIn);
    if (config.hasGoogleSignIn) {
      mGoogleSignInHelper = new GoogleSignInHelper(this, mLoginGoogleBtn, RC_SIGN_IN, this, true);
    }
    initHideKeyboardAction();
  }

  @Override
  public String getFirstName() {
    return mFirstName.getText().toString().trim();
  }

  @Override
  public String getLastName() {
    return mLastName.getText().toString().trim();
  }

  @Override
  public String getEmail() {
    return mEmail.getText().toString().trim();
  }

  @Override
  public String getPassword() {
    return mPassword.getText().toString().trim();
  }

  @Override
  public void showEmailError(String error) {
    // The passed message is not shown; the field always gets the same invalid-email text.
    mEmail.setError(getString(R.string.registration__error_invalid_email));
  }

  @Override
  public void showPasswordError(String error) {
    mPassword.setError(error);
  }

  @Override
  public void showResetPasswordPrompt() {
    // The last submitted email is inserted into the HTML message, so the prompt names the address
    // that failed.
    Spanned message = Html.fromHtml(getString(R.string.registration__reset_password_dialog, mLastSubmittedEmail));
    new AlertDialog.Builder(this)
      .setTitle(getString(R.string.registration__error_login_failure))
      .setMessage(message)
      .setPositiveButton(getString(R.string.registration__reset_password), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          mPresenter.onResetPassword();
        }
      })
      .setNegativeButton(getString(R.string.popup_cancel), null)
      .show();
  }

  @Override
  public void gotoResetPasswordScreen() {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.listener-accounts.example/user/reset_request")));
  }

  @Override
  public void goSuccess() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void showErrorServiceUnavailable() {
    DialogUtils.showErrorDialog(this, R.string.registration_service_unavailable);
  }

  @Override
  public void showProgress() {
    // Dismisses any dialog already open, so repeated showProgress calls leave one dialog that the
    // next hideProgress can close.
    hideProgress();
    mProgress = DialogUtils.showProgressDialog(this);
  }

  @Override
  public void hideProgress() {
    // Does nothing when no dialog is open. Clearing the field makes a second hideProgress call do
    // nothing as well.
    if (mProgress != null) {
      mProgress.dismiss();
      mProgress = null;
    }
  }

  @Override
  public void onClick(View v) {
    final int id = v.getId();
    if (id == R.id.login) {
      mLastSubmittedEmail = getEmail();
      mPresenter.onSubmitForm();
    } else if (id == R.id.skip) {
      mPresenter.onSkip();
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent e) {
    // Only the key-down half of Enter submits, so one press sends one request from this listener.
    // Returning false lets the event continue to default handling.
    if (v.getId() == R.id.password && keyCode == KeyEvent.KEYCODE_ENTER && e.getAction() == KeyEvent.ACTION_DOWN) {
      mLastSubmittedEmail = getEmail();
      mPresenter.onSubmitForm();
    }
    return false;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // IME Done on the password field submits. Returning false leaves the editor's default action
    // in place.
    if (v.getId() == R.id.password && actionId == EditorInfo.IME_ACTION_DONE) {
      mLastSubmittedEmail = getEmail();
      mPresenter.onSubmitForm();
    }
    return false;
  }

  @Override
  public void onUserFound(String email, String firstName, String lastName) {
    // Recorded even when null, so a later reset prompt refers to this account's email rather than
    // a typed one.
    mLastSubmittedEmail = email;

    // Without an email there is nothing to register with, so an error is shown. The password is
    // filled in by the presenter.
    if (email != null) {
      final Registration.FormData data = new Registration.FormData();
      data.firstName = firstName;
      data.lastName = lastName;
      data.email = email;

      mPresenter.onThirdPartySubmit(data);
    } else {
      showErrorServiceUnavailable();
    }
  }

  /**
   * Tapping the form background closes the soft keyboard, with the request made using each field's
   * window token.
   */
  private void initHideKeyboardAction() {
    mForm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        manager.hideSoftInputFromWindow(mFirstName.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(mLastName.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
      }
    });
  }
}
