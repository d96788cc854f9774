package com.calravel.commons.android.app;

import android.app.Activity;

/** Base for the plain framework activities that need no AppCompat support. */
public class FrameworkActivity extends Activity {
}
