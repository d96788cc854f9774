/*
 * Builds tweet text from the caption and URL intent extras, opens Twitter's TweetComposer with it,
 * and finishes right away.
 */
package com.calravel.pma.feature.share;

import android.os.Bundle;

import com.calravel.commons.android.app.FrameworkActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

public class TwitterActivity extends FrameworkActivity {

	public static final String EXTRA_TWEET_URL = "twitterUrl";
	public static final String EXTRA_TWEET_CAPTION = "twitterCaption";

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		String caption = "";
		if (getIntent().getStringExtra(EXTRA_TWEET_CAPTION) != null) {
			caption += getIntent().getStringExtra(EXTRA_TWEET_CAPTION);
		}
		// The URL is prefixed with a space, so a tweet with only a URL starts with a space.
		if (getIntent().getStringExtra(EXTRA_TWEET_URL) != null) {
			caption += " " + getIntent().getStringExtra(EXTRA_TWEET_URL);
		}

		updateTwitterStatus(caption);
		// finish() runs right after show(), so this activity keeps no screen of its own.
		finish();
	}

	private void updateTwitterStatus(String message) {
		new TweetComposer.Builder(this)
				.text(message)
				.show();
	}
}
