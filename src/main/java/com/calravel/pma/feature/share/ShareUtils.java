/*
 * Static helpers for sharing: they fill placeholders in caption patterns, cut captions short,
 * build a plain-text send intent, and read the share-type configuration from resources. loadItems
 * reads R.array.shareArray as a typed array of string arrays. The first element of each entry
 * names the share type and the second is its title. Bookmark entries are dropped for news-feed
 * segments.
 */
package com.calravel.pma.feature.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Segment;

import java.util.ArrayList;

public class ShareUtils {

	public static String substituteVariables(String pattern, String program, String segment, String account, String scheduleUrl, SongInfo currentSong) {
		// A null song leaves both the %%Song and %%Artist placeholders unreplaced.
		String track = currentSong == null ? null : currentSong.trackName;
		String artist = currentSong == null ? null : getArtistName(currentSong);
		return substituteVariables(pattern, program, segment, account, scheduleUrl, track, artist);
	}

	/**
	 * A placeholder is replaced only when its value is non-null, so a null value leaves the
	 * literal token in the text. Both %%Show and %%Program take the program, and both %%Episode
	 * and %%Segment take the segment. At the end, whitespace is trimmed and runs are collapsed to
	 * one space, for example "  Hear %%Show\n now " with program "Jazz" becomes "Hear Jazz now".
	 */
	public static String substituteVariables(String pattern, String program, String segment, String account, String scheduleUrl, String track, String artist) {
		if (track != null)
			pattern = pattern.replace("%%Song", track);
		if (artist != null)
			pattern = pattern.replace("%%Artist", artist);
		if (program != null)
			pattern = pattern.replace("%%Show", program).replace("%%Program", program);
		if (segment != null)
			pattern = pattern.replace("%%Episode", segment).replace("%%Segment", segment);
		if (account != null)
			pattern = pattern.replace("%%Account", account);
		if (scheduleUrl != null)
			pattern = pattern.replace("%%StationURL", scheduleUrl);
		return CharMatcher.whitespace().trimAndCollapseFrom(pattern, ' ');
	}

	@SafeVarargs
	private static <T> T firstNonNull(T... objs) {
		for (T o : objs) {
			if (o != null)
				return o;
		}
		throw new IllegalArgumentException("all objs are null");
	}

	public static String turncateTextTo99(String caption) {
		// Keeps the first 99 characters and appends an ellipsis, so the result is at most 100
		// characters; a 120-character caption becomes 99 characters plus "…".
		if (caption.length() > 99) {
			caption = caption.subSequence(0, 99) + "\u2026";
		}
		return caption;
	}

	/**
	 * Creates a generic share intent for the Share button, with optional caption + url (i.e. we remove missing parameters when there's no caption for instance)
	 */
	public static Intent createShareIntent(String subject, @Nullable String caption, @Nullable String url) {
		// skipNulls drops a missing part: caption and url give "caption\nurl", a null caption
		// gives just the url, and both null give an empty string.
		String text = Joiner.on("\n").skipNulls().join(caption, url);
		return new Intent().setAction(Intent.ACTION_SEND)
				.putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, text)
				.setType("text/plain");
	}

	public static ArrayList<ShareDialogHelper.ShareItem> loadItems(@NonNull Context context, @Nullable Segment segment) {
		String[][] shareArray = getShareArray(context, R.array.shareArray);

		ArrayList<ShareDialogHelper.ShareItem> items = new ArrayList<>();
		for (String[] item : shareArray) {
			ShareDialogHelper.ShareType shareType = ShareDialogHelper.ShareType.parse(item[0]);
			String title = item[1];
			// A null segment keeps the bookmark entry; a news-feed segment drops it, and every
			// other type is always kept.
			if (shareType == ShareDialogHelper.ShareType.BOOKMARK_TYPE && segment != null) {
				if (!segment.isNewsFeed()) {
					items.add(new ShareDialogHelper.ShareItem(ShareDialogHelper.ShareType.BOOKMARK_TYPE, title));
				}
			} else {
				items.add(new ShareDialogHelper.ShareItem(shareType, title));
			}
		}
		return items;
	}

	private static String[][] getShareArray(Context context, int id) {
		String[][] shareArray;
		int i;
		TypedArray a = context.getResources().obtainTypedArray(id);
		shareArray = new String[a.length()][];
		for (i = 0; i < shareArray.length; i++) {
			// Entries that are not resource references return 0 and leave their row null. The
			// TypedArray is recycled only after all rows are read, because it must not be used
			// after recycle().
			final int resourceId = a.getResourceId(i, 0);
			if (resourceId != 0) {
				shareArray[i] = context.getResources().getStringArray(resourceId);
			}
		}
		a.recycle();
		return shareArray;
	}

	/**
	 * Takes the first non-empty field in the order artist, ensembles, conductor, composer, or
	 * returns "" when all are empty. Because "" is not null, %%Artist is replaced whenever a song
	 * is present.
	 */
	static String getArtistName(SongInfo currentSong) {
		if (LangUtils.isNotEmpty(currentSong.artistName)) {
			return currentSong.artistName;
		} else if (LangUtils.isNotEmpty(currentSong.ensembles)) {
			return currentSong.ensembles;
		} else if (LangUtils.isNotEmpty(currentSong.conductor)) {
			return currentSong.conductor;
		} else if (LangUtils.isNotEmpty(currentSong.composerName)) {
			return currentSong.composerName;
		}
		return "";
	}

}
