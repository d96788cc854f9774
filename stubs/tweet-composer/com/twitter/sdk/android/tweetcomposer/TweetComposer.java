/*
 * Stand-in for the tweet composer of Twitter Kit (com.twitter.sdk.android:tweet-composer), which no
 * package registry serves. It has only what TwitterActivity calls: the builder hands the tweet's
 * text to whatever app takes a shared text, through the system's chooser.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

public class TweetComposer {
    private TweetComposer() {
    }

    public static class Builder {
        private final Context context;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public void show() {
            final Intent tweet = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(tweet, null));
        }
    }
}
