package com.calravel.pma.feature.allegsw.membership.view;

import android.os.Bundle;

import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.fragments.LoginFragment;

/**
 * The membership login: the station account login of LoginFragment, on a screen of its own. The
 * station's membership service stands behind that account; no other can be had here.
 */
public class AllegswMembershipLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.allegsw__navigation_menu_login_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            final Bundle args = new Bundle();
            args.putInt("name", R.string.allegsw__navigation_menu_login_title);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LoginFragment.class, args)
                    .commit();
        }
    }
}
