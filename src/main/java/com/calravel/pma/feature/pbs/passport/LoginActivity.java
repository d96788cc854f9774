/*
 * Runs the PBS Passport login form. When the screen opens, the status line shows any membership
 * the vault already holds. Login disables the button and runs a RequestTask that logs in through
 * the Passport manager, with this activity as its listener. On success, a toast describes the
 * membership and the screen closes. On failure, the button is enabled again and either a
 * login-failed status or a service-unavailable dialog appears.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.android.app.RequestException;
import com.calravel.commons.android.app.RequestListener;
import com.calravel.commons.android.app.RequestTask;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.pbs.passport.data.MVault;
import com.calravel.rbm.AuthenticationException;
import com.calravel.utils.DialogUtils;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

/**
 * PBS Passport login: the member logs in to the station's membership vault, then the screen
 * closes and says until when the membership runs.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, RequestListener<MVault.Membership> {
    private TextView email;
    private TextView password;
    private TextView status;
    private View login;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_form);
        setTitle(R.string.pbs_passport__title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.intro)).setText(R.string.pbs_passport__intro);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        status = findViewById(R.id.status);
        login = findViewById(R.id.login);
        login.setOnClickListener(this);
        final View learnMore = findViewById(R.id.learn_more);
        learnMore.setVisibility(View.VISIBLE);
        learnMore.setOnClickListener(v -> PbsPassportUtils.startLearnMore(this));

        // Shows the stored membership when the screen opens, so a member whose membership has
        // expired sees that before logging in again.
        final MVault.Membership membership = Dependencies.get().pbsMVault().getMembership();
        if (membership != null) {
            Ui.setTextOrGone(status, describe(membership));
        }
    }

    @Override
    public void onClick(View v) {
        // The email is trimmed, but the password is sent exactly as typed, spaces included.
        final String user = email.getText().toString().trim();
        final String pass = password.getText().toString();
        // Disabled so that a second tap cannot start another login while one is running; only
        // onRequestFailure enables it again, because success closes the screen.
        login.setEnabled(false);
        // execute(this) makes this activity the listener, so the result reaches onRequestSuccess
        // or onRequestFailure.
        new RequestTask<MVault.Membership>() {
            @Override
            protected MVault.Membership loadDataFromNetwork() throws Exception {
                return Dependencies.get().pbsPassportManager().login(user, pass);
            }
        }.execute(this);
    }

    @Override
    public void onRequestSuccess(MVault.Membership membership) {
        App.toast(describe(membership));
        finish();
    }

    @Override
    public void onRequestFailure(RequestException error) {
        login.setEnabled(true);
        // Wrong credentials show up as an AuthenticationException cause and are reported in the
        // status line; any other failure, such as a network error, opens the service-unavailable
        // dialog.
        if (error.getCause() instanceof AuthenticationException) {
            Ui.setTextOrGone(status, getString(R.string.login__failed));
        } else {
            DialogUtils.showErrorDialog(this, R.string.registration_service_unavailable);
        }
    }

    private String describe(MVault.Membership membership) {
        // The expiry date is formatted as a long date in the device locale. The active or expired
        // flag picks the string, and the first name and the date fill in its arguments.
        final String date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).format(membership.getExpireDate());
        return getString(membership.isActive() ? R.string.pbs_passport__active : R.string.pbs_passport__expired,
                membership.firstName, date);
    }
}
