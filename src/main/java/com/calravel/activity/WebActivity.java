/*
 * Hosts one WebFragment that fills the activity's content view. startActivity passes a URL and a
 * title as extras. onCreate reads them together with the optional player flag and audio URL, and
 * adds a new fragment only when none was restored. Back presses stop the page loading before the
 * default handling runs.
 */
package com.calravel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calravel.fragments.WebFragment;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class WebActivity extends Hilt_WebActivity {

    public static final String TAG = WebActivity.class.getSimpleName();

    public static final String URLKEY = "urlKey";
    public static final String TITLE = "title";
    public static final String SHOW_PLAYER = "showPlayer";
    public static final String AUDIO_URL = "audioUrl";

    private Uri url;
    private String title;
    private WebFragment fragment;

    /**
     * Sets only URLKEY and TITLE, so SHOW_PLAYER reads false and AUDIO_URL reads null.
     */
    public static void startActivity (Activity activity, Uri url, String title)
    {
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra(URLKEY, url).putExtra(TITLE, title));
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        // The URL extra is required, because it is converted with toString when the fragment is
        // created.
        url = (Uri) getIntent( ).getExtras( ).get( URLKEY );
        title = getIntent( ).getExtras( ).getString( TITLE );
        boolean showPlayer = getIntent( ).getExtras( ).getBoolean( SHOW_PLAYER );
        String audioUrl = getIntent( ).getExtras( ).getString( AUDIO_URL );

        // A recreated activity keeps the fragment that the system restored.
        fragment = ( WebFragment ) getSupportFragmentManager( ).findFragmentById( android.R.id.content );
        if( fragment == null )
        {
            fragment = WebFragment.createWebFragment( title, url.toString( ), showPlayer, audioUrl );
            getSupportFragmentManager( ).beginTransaction( ).add( android.R.id.content, fragment ).commit( );
        }
    }

    @Override
    public void onBackPressed ( )
    {
        if( fragment != null )
        {
            // Stops the page loading before the default back handling closes the activity.
            fragment.stopLoading( );
        }
        super.onBackPressed( );
    }
}
