package com.calravel.pma.feature.registration.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * Google sign-in from a button: the account picker runs as an activity for a result, whose
 * account goes to the callback. A cancelled or failed sign-in only logs.
 */
public class GoogleSignInHelper implements View.OnClickListener {

  private static final String TAG = "GoogleSignInHelper";

  private final Activity mActivity;
  private final int mRequestCode;
  private final SignInHelperCallback mCallback;
  private final GoogleSignInClient mClient;

  /**
   * @param requestProfile also ask for the account's names, not only its e-mail
   */
  public GoogleSignInHelper(Activity activity, View button, int requestCode, SignInHelperCallback callback, boolean requestProfile) {
    mActivity = activity;
    mRequestCode = requestCode;
    mCallback = callback;

    final GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder().requestEmail();
    if (requestProfile) {
      options.requestProfile();
    }
    mClient = GoogleSignIn.getClient(activity, options.build());
    button.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    mActivity.startActivityForResult(mClient.getSignInIntent(), mRequestCode);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != mRequestCode)
      return;

    try {
      final GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
      mCallback.onUserFound(account.getEmail(), account.getGivenName(), account.getFamilyName());
    } catch (ApiException e) {
      Log.d(TAG, "Sign-in ended with status " + e.getStatusCode());
    }
  }
}
