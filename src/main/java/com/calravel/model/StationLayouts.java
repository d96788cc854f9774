/*
 * Helpers for station layouts that pick one layout per slot for the current device, name a layout
 * for analytics, and build a thumbnail URL. Selection groups layouts by sort order and layout
 * type, and GetBetterLayoutFunction then picks from each group. HTML layouts are chosen by the
 * section width closest to the screen width, Playlist layouts by orientation, and others by the
 * ScreenSize label, with the group's first layout as fallback.
 */
package com.calravel.model;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Pair;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.func.Seq;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.imageloader.Resizer;
import com.calravel.rbm.data.ElementOverlay;
import com.calravel.rbm.data.StationLayout;

import java.util.Collection;
import java.util.List;

public final class StationLayouts {
	public static List<StationLayout> selectForConfiguration(List<StationLayout> items, Context ctx) {
		// group by sort order and layout type, select better layout in each group, return flat result
		final Function<StationLayout, Pair<Integer, String>> groupKey = new Function<StationLayout, Pair<Integer, String>>() {
			@Override
			public Pair<Integer, String> apply(StationLayout input) {
				return Pair.create(input.getSortOrder(), input.getLayoutType());
			}
		};
		// Screen size and orientation are read once, so every group is judged against the same
		// configuration.
		final GetBetterLayoutFunction selectBetterLayout = new GetBetterLayoutFunction(
				ScreenSize.getAsString(),
				ctx.getResources().getConfiguration().orientation
		);
		// One layout comes back for each group, flattened into a list.
		return Seq.from(items).groupBy(groupKey).mapOnValues(selectBetterLayout).toList();
	}

	public static String getNameForAnalytic(StationLayout layout) {
		String layoutName = layout.getHeaderTitle();
		if (LangUtils.isNotEmpty(layoutName)) {
			return layoutName;
		} else {
			// Example: an untitled layout of type Grid with sort order 2 is named Grid_2.
			return String.format("%s_%d", layout.getLayoutType(), layout.getSortOrder());
		}
	}

	public static String resolveThumbnailUrl(StationLayout layout, String url) {
		final ElementOverlay overlay = layout.searchThumbnailOverlay();

		final String resolvedOverlay = overlay.resolve(url);
		// When resolving leaves the overlay value unchanged, no text overlay is passed; otherwise
		// the raw overlay value goes along as the text overlay.
		final String resolvedTextOverlay = Objects.equal(resolvedOverlay, overlay.value) ? "" : overlay.value;

		final int textBelowPercentage = App.ctx().getResources().getInteger(R.integer.textBelowPercentage);
		// News rivers and fit-width styles use the resolved URL as it is; only other styles are
		// resized to the style's image width and height.
		if (layout.isNewsRivers()) {
			return resolvedOverlay;

		} else if (layout.getDisplayStyle().isFitWidth()) {
			return resolvedOverlay;

		} else {
			return Resizer.getResizedImageUrl(
					layout.getDisplayStyle().getImageWidth(),
					layout.getDisplayStyle().getImageHeight(),
					textBelowPercentage,
					getImageJustify(layout),
					resolvedOverlay,
					resolvedTextOverlay
			);
		}
	}

	private static Resizer.ImageJustify getImageJustify(StationLayout layout) {
		final String textOverlayPosition = layout.getTextOverlayPosition();
			// Every aspect ratio reaches the same inner switch, so only the text overlay position
			// decides the result.
			switch (StationLayout.DisplayStyle.parse(layout.getDisplayStyle().getValue()).aspectRatio) {
				case RATIO_1x1:
				case RATIO_4x3:
				case RATIO_16x9:
				case RECT:
				case FIT_WIDTH:
				case UNKNOWN:
				default:

				// The image is anchored away from the text: text at the bottom keeps the top of
				// the image, and text at the top keeps the bottom.
				switch (textOverlayPosition) {
					case "bottom":
						return Resizer.ImageJustify.TOP;
					case "top":
						return Resizer.ImageJustify.BOTTOM;
					default:
						return Resizer.ImageJustify.NONE;
				}
		}
	}

	/** Select among multiple layouts with same sort order. */
	public static class GetBetterLayoutFunction implements Function<Seq<StationLayout>, StationLayout> {
		private final String mScrSize;
		@SuppressWarnings({"FieldCanBeLocal"})
		private final int mScrOrientation;
		/**
		 * When the orientation is neither landscape nor portrait, both flags are false and no
		 * layout matches by orientation.
		 */
		private final boolean mScrInLandscape;
		private final boolean mScrInPortrait;

		GetBetterLayoutFunction(String scrSize, int scrOrientation) {
			mScrSize = scrSize;
			mScrOrientation = scrOrientation;
			mScrInLandscape = scrOrientation == Configuration.ORIENTATION_LANDSCAPE;
			mScrInPortrait = scrOrientation == Configuration.ORIENTATION_PORTRAIT;
		}

		@Override
		public StationLayout apply(Seq<StationLayout> items) {
			final Collection<StationLayout> list = items.asCollection();
			// Groups produced by groupBy are not empty, so first exists and serves as the
			// fallback.
			final StationLayout first = list.iterator().next();
			final String layoutType = first.getLayoutType();
			final boolean isHtml = layoutType.equalsIgnoreCase("HTML");
			final boolean isPlaylist = layoutType.equalsIgnoreCase("Playlist");

			if (list.size() == 1) {
				return first;
			} else if (isHtml) {
				// HTML layouts are selected by the width closest to the screen width.
				final StationLayout layout = findByWidth(list);

				// fall back to the first layout if nothing was found
				return layout != null ? layout : first;
			}

			for (StationLayout layout : list) {
				// Some layouts (e.g. Playlist) don't specify "screen size" value, but do provide "orientation" value.
				if (isPlaylist && layout.getOrientation() != null) {
					if (isMatchOrientation(layout)) {
						return layout;
					}
				}
				// else try screen size
				else if (mScrSize.equalsIgnoreCase(layout.getScreenSize())) {
					return layout;
				}
			}
			// With no match in the loop, the first layout of the group wins.
			return first;
		}

		public StationLayout findByWidth(Collection<StationLayout> collection) {
			// The screen width in pixels is compared with each layout's section width.
			final int w = Ctx.res().getDisplayMetrics().widthPixels;
			StationLayout layout = null;

			for (StationLayout item : collection) {
				if (isMatchOrientation(item)) {
					layout = closest(layout, item, w);
				}
			}

			// When no layout matches the orientation, all layouts compete by width instead.
			if (layout == null) {
				for (StationLayout item : collection) {
					layout = closest(layout, item, w);
				}
			}

			return layout;
		}

		private StationLayout closest(StationLayout a, StationLayout b, final int w) {
			if (a == null) {
				return b;
			} else if (b == null) {
				return a;
			}

			// Closest by width
			final int diff1 = Math.abs(a.getSectionWidth() - w);
			final int diff2 = Math.abs(b.getSectionWidth() - w);
			// A tie keeps a, the earlier candidate. Example: with a 1080 px screen, widths 1024
			// and 1200 differ by 56 and 120, so the 1024 layout wins.
			return diff1 > diff2 ? b : a;
		}

		public boolean isMatchOrientation(StationLayout layout) {
			// Orientation text is compared without regard to case, and a layout with no
			// orientation never matches.
			final boolean landscape = mScrInLandscape && "Landscape".equalsIgnoreCase(layout.getOrientation());
			final boolean portrait = mScrInPortrait && "Portrait".equalsIgnoreCase(layout.getOrientation());
			return landscape || portrait;
		}
	}
}
