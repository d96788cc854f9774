/*
 * Logs in or registers with the e-mail and password of a form. onViewCreated binds the fields and
 * shows who is logged in. A click checks the e-mail, disables the button and runs loginOrRegister
 * through a RequestTask, which reports back to this fragment as its listener; both outcomes
 * re-enable the button. On success the password is cleared and the status line refreshed. A
 * refused login shows a failure line, and any other error opens a dialog.
 */
package com.calravel.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.RequestException;
import com.calravel.commons.android.app.RequestListener;
import com.calravel.commons.android.app.RequestTask;
import com.calravel.commons.android.util.Ui;
import com.calravel.configuration.SettingsProvider;
import com.calravel.exception.LoginException;
import com.calravel.model.Model;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.RbmRequestErrorException;
import com.calravel.utils.DialogUtils;

/**
 * Logs the listener in with the station account, which opens the layouts for logged-in listeners.
 * An e-mail that has no account yet gets one with the password given.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, RequestListener<Void> {
    private TextView email;
    private TextView password;
    private TextView status;
    private View login;

    public LoginFragment() {
        super(R.layout.login_form);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without arguments an empty bundle is used, so getInt("name") gives 0 and the default
        // title is set.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        requireActivity().setTitle(args.getInt("name") != 0 ? args.getInt("name") : R.string.menu_login_title);
        ((TextView) Ui.find(view, R.id.intro)).setText(R.string.login__intro);
        email = (TextView) Ui.find(view, R.id.email);
        password = (TextView) Ui.find(view, R.id.password);
        status = (TextView) Ui.find(view, R.id.status);
        login = Ui.find(view, R.id.login);
        login.setOnClickListener(this);
        showStatus();
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so spaces around the password are dropped too.
        final String user = email.getText().toString().trim();
        final String pass = password.getText().toString().trim();
        // Only an e-mail login counts as logged in (Model.isRbmUserAuthorized).
        if (!App.ctx().model().registration().isValidEmail(user)) {
            email.setError(getString(R.string.registration__error_invalid_email));
            return;
        }
        // Stays disabled until a result arrives, so a second click cannot start a second request
        // meanwhile.
        login.setEnabled(false);
        new RequestTask<Void>() {
            @Override
            protected Void loadDataFromNetwork() throws Exception {
                // The e-mail goes in as both the first and the third argument, with the station id
                // from the settings.
                new InteractorImpl().loginOrRegister(user, pass, user, SettingsProvider.getInstance().getStationId());
                return null;
            }
        }.execute(this);
    }

    @Override
    public void onRequestSuccess(Void result) {
        // The result can arrive after the fragment has left its activity. Then getString would
        // throw, so the result is dropped.
        if (!isAdded()) return;
        login.setEnabled(true);
        // Only the password is cleared; the e-mail stays in its field.
        password.setText(null);
        showStatus();
    }

    @Override
    public void onRequestFailure(RequestException error) {
        if (!isAdded()) return;
        login.setEnabled(true);
        final Throwable e = error.getCause();
        // These three causes mean the credentials were refused. Every other cause is reported as
        // the service being unavailable.
        if (e instanceof LoginException || e instanceof AuthenticationException || e instanceof RbmRequestErrorException) {
            Ui.setTextOrGone(status, getString(R.string.login__failed));
        } else {
            DialogUtils.showErrorDialog(requireContext(), R.string.registration_service_unavailable);
        }
    }

    private void showStatus() {
        final Model model = App.ctx().model();
        // Null hides the status line, so the line shows only while isRbmUserAuthorized holds. In
        // that case the credentials are present, so get does not fail.
        Ui.setTextOrGone(status, model.isRbmUserAuthorized()
                ? getString(R.string.login__logged_in, model.registration().getCreds().get().username) : null);
    }
}
