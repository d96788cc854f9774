/*
 * Maps the screen layout size class to a label. Small, normal, large and extra large become Small,
 * Medium, Large and XLarge, and any other value is logged and treated as Medium.
 */
package com.calravel.model;

import android.content.res.Configuration;
import android.util.Log;

import com.calravel.commons.android.app.Ctx;

public class ScreenSize {
	public static String getAsString() {
		int size = Ctx.screenSize();

		switch (size) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return "Small";

			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				return "Medium";

			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return "Large";

			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return "XLarge";

			default:
				Log.w("Utils", "Unknown screen size value: " + size);
		}
		return "Medium";
	}
}
