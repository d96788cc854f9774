/*
 * Registers or verifies this app's account on the RBM server and keeps the resulting credentials
 * in the registration model. checkLogin is the entry point: a stored form config is returned as
 * is; otherwise stored credentials are checked with a getUser call, or, when none are stored, the
 * installation is registered with default values. Each registration first tries updateUser under
 * the new credentials and falls back to createUser only when that fails. Credentials are stored
 * only after one of those calls succeeds. Calls that act as a user first set credentials on the
 * shared RbmApi, and createUser runs right after the update attempt has set them.
 */
package com.calravel.pma.feature.registration.interactor;

import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.commons.func.trycatch.Try;
import com.calravel.configuration.SettingsProvider;
import com.calravel.exception.LoginException;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.registration.Registration;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.RbmRequestErrorException;
import com.calravel.rbm.data.User;

import java.io.IOException;

import javax.inject.Inject;

public class InteractorImpl implements Registration.Interactor {

  private static final String TAG = "Registration.Interactor";

  private final SettingsProvider   mSettings;
  private final RbmApi             mRbmApi;
  private final AppUidProvider     mAppUidProvider;
  /**
   * Taken from the app context rather than injected. It holds the stored form config, the stored
   * credentials and the counter that register() bumps.
   */
  private final Registration.Model mModel;

  @Inject
  public InteractorImpl(SettingsProvider settings, RbmApi rbmApi, AppUidProvider appIdProvider) {
    mSettings = settings;
    mRbmApi = rbmApi;
    mAppUidProvider = appIdProvider;
    mModel = App.ctx().model().registration();
  }

  /**
   * For callers that cannot be injected: resolves the same three dependencies from the
   * Dependencies locator.
   */
  @Deprecated
  public InteractorImpl() {
    this(
        Dependencies.get().settingsProvider(),
        Dependencies.get().rbmApi(),
        Dependencies.get().appUidProvider()
    );
  }

  @Override
  public Try<Registration.FormConfig> checkLogin() {
    final Registration.FormConfig stored = mModel.getRegistrationFormConfig();

    if (stored != null)
      return Try.success(stored);

    // Only the side effects of the lambda matter. It returns null, so a successful result with no
    // config tells the presenter that no form needs showing.
    return Try.of(
      () -> {
        mModel
          .getCreds()
          .executeIfPresent(this::checkCreds)
          .executeIfAbsent(() -> register().get());

        return null;
      }
    );
  }

  @Override
  public Try<Void> register(Registration.FormData data) {
    return registerImpl(createUser(data));
  }

  @Override
  public Try<Void> register() {
    final Try<Void> result = registerImpl(createDefaultUser());

    // The skip path registers the installation itself, and the model's counter moves only when
    // that registration succeeds.
    if (result.isSuccess()) {
      mModel.countSkip();
    }

    return result;
  }

  /**
   * Login and password must be non-empty, and null counts as empty. Any failure of getUser under
   * these credentials is treated as a missing account, and a user is created whose first name,
   * last name and login are all the login. The credentials built here are stored whether the
   * account existed or was just created. If createUser throws, the exception propagates and
   * nothing is stored.
   */
  public void loginOrRegister(
      String login, String password, String email, int stationId
  ) throws AuthenticationException, IOException, RbmRequestErrorException, LoginException {
    if (Strings.nullToEmpty(login).isEmpty())
      throw new LoginException("user name is empty");
    if (Strings.nullToEmpty(password).isEmpty())
      throw new LoginException("password is empty");
    Credentials credentials = new Credentials(login, password);
    mRbmApi.setCredentials(credentials);
    try {
      mRbmApi.getUser();
    } catch (Exception e) {
      User user = new User();
      user.firstName = login;
      user.lastName = login;
      user.login = login;
      user.email = email;
      user.password = password;
      user.passwordConfirmation = password;
      user.defaultStationId = stationId;
      user.membershipStationId = stationId;
      mRbmApi.createUser(user);
    }

    mModel.storeCreds(credentials);
  }

  /**
   * Fetches the user only to see whether the credentials still work; the fetched User is
   * discarded.
   */
  private void checkCreds(Credentials credentials) {
    tryToGetUser(credentials).get(); // just trying
  }

  /**
   * Turns the Try<Credentials> into a Try<Void> and passes the failure's exception through
   * unchanged. Credentials are stored only on success, so a failed attempt leaves the stored ones
   * as they were.
   */
  private Try<Void> registerImpl(User user) {
    final Try<Credentials> result = tryToRegister(user);
    if (result.isFailure()) {
      return Try.failure(result.getException());
    }

    mModel.storeCreds(result.get());

    return Try.success(null);
  }

  /**
   * Update comes first because the account may already exist on the server. For example, a second
   * skip with an unchanged installation uid builds the same login and password, so the update
   * succeeds and createUser is never called.
   */
  private Try<Credentials> tryToRegister(final User user) {
    final Try<Credentials> update = tryToUpdate(user);

    if (update.isSuccess())
      return update;

    return tryToCreate(user);
  }

  private Try<Credentials> tryToUpdate(final User user) {
    // Updating an existing user on the server may change its password.
    return Try.of(
      () -> {
        final Credentials credentials = new Credentials(user.login, user.password);
        mRbmApi.setCredentials(credentials);
        mRbmApi.updateUser(user);
        return credentials;
      }
    );
  }

  private Try<User> tryToGetUser(Credentials credentials) {
    return Try.of(
      () -> {
        mRbmApi.setCredentials(credentials);
        return mRbmApi.getUser();
      }
    );
  }

  /**
   * The credentials the server hands back are the ones registerImpl stores.
   */
  private Try<Credentials> tryToCreate(final User user) {
    return Try.of(
      () -> mRbmApi.createUser(user)
    );
  }

  /**
   * The email doubles as the login, and the password is repeated as its confirmation. The station
   * comes from the SettingsProvider singleton, not from the injected mSettings.
   */
  private User createUser(Registration.FormData data) {
    int stationId = SettingsProvider.getInstance().getStationId();
    User user = new User();

    user.firstName = data.firstName;
    user.lastName = data.lastName;
    user.email = data.email;
    user.login = data.email;
    user.password = data.password;
    user.passwordConfirmation = data.password;
    user.defaultStationId = stationId;
    user.membershipStationId = stationId;

    return user;
  }

  /**
   * Builds an anonymous account keyed by the installation uid: names, login and password all equal
   * that uid, and the email is empty. Repeated calls with an unchanged uid therefore produce the
   * same login and password, which is what lets tryToUpdate succeed on later attempts.
   */
  private User createDefaultUser() {
    final int stationId = mSettings.getStationId();
    final String id = mAppUidProvider.getInstallationUid();

    final User user = new User();

    user.firstName = id;
    user.lastName = id;
    user.email = "";
    user.login = id;
    user.password = id;
    user.passwordConfirmation = id;
    user.defaultStationId = stationId;
    user.membershipStationId = stationId;

    return user;
  }

  private boolean isLoginTakenError(Exception e) {
    return (e instanceof RbmRequestErrorException) &&
           ((RbmRequestErrorException) e).contains("Login has already been taken");
  }
}
