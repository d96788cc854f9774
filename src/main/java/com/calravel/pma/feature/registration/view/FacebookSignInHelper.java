/*
 * Gets the email and names of the signed-in Facebook account and hands them to a
 * SignInHelperCallback. A click either starts a Facebook login that asks for the email permission
 * or, when an access token already exists, goes straight to the Graph "me" request. A successful
 * login also ends in that request. The login result arrives only if the host activity forwards
 * onActivityResult here, because the registered callback is tied to this helper's CallbackManager.
 */
package com.calravel.pma.feature.registration.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.common.base.Joiner;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSignInHelper implements FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback, View.OnClickListener {

  private static final String TAG = "FacebookSignInHelper";

  private static final String EMAIL      = "email";
  private static final String FIRST_NAME = "first_name";
  private static final String LAST_NAME  = "last_name";

  private final CallbackManager mFbCallbackManager;
  private final SignInHelperCallback mCallback;

  public FacebookSignInHelper(final View button, SignInHelperCallback callback) {
    mCallback = callback;
    mFbCallbackManager = CallbackManager.Factory.create();
    button.setOnClickListener(this);

    final LoginManager loginManager = LoginManager.getInstance();

    // Registration on the shared LoginManager routes login outcomes to onSuccess, onCancel and
    // onError of this instance.
    loginManager.registerCallback(mFbCallbackManager, this);
  }

  @Override
  public void onClick(View v) {
    final AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // The button must sit in an Activity context; otherwise this cast throws ClassCastException.
    final Activity activity = (Activity) v.getContext();
    final List<String> permissions = Arrays.asList(EMAIL);

    // Without a current token the user has to log in first, and the token then comes back through
    // onSuccess.
    if (accessToken == null) {
      final LoginManager loginManager = LoginManager.getInstance();

      loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
      loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

      loginManager.logInWithReadPermissions(activity, permissions);
    } else {
      requestAccountData(accessToken);
    }
  }

  @Override
  public void onSuccess(LoginResult loginResult) {
    requestAccountData(loginResult.getAccessToken());
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onError(FacebookException error) {

  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCompleted(JSONObject object, GraphResponse response) {
    final String email = getField(object, EMAIL);
    final String firstName = getField(object, FIRST_NAME);
    final String lastName = getField(object, LAST_NAME);

    // Any of the three values may be null; the callback decides what a missing email means.
    mCallback.onUserFound(email, firstName, lastName);
  }

  private void requestAccountData(AccessToken token) {
    // The Graph response is delivered to onCompleted of this helper.
    final GraphRequest request = GraphRequest.newMeRequest(token, this);
    final Bundle       params  = new Bundle();
                       // Requests only the three fields, sent as "email,first_name,last_name".
                       params.putString("fields", Joiner.on(',').join(EMAIL, FIRST_NAME, LAST_NAME));

    request.setParameters(params);
    request.executeAsync();
  }

  /**
   * Returns null instead of throwing when the object is null, the key is missing or the value
   * cannot be read, so one missing field does not stop the others from being read.
   */
  private String getField(JSONObject object, String key) {
    try {
      if (object != null && object.has(key))
        return object.getString(key);

      Log.d(TAG, "Field `" + key + "` is absent");

      return null;

    } catch (JSONException e) {
      Log.d(TAG, "Error parsing JSON");
      return null;
    }
  }
}
