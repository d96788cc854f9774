package com.calravel.component;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.model.StationLayouts;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.SlDisplayStyle;
import com.calravel.rbm.data.StationLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A cell of a layout's segment grid: the segment's thumbnail with its title over the image's top
 * or bottom edge, as the layout's text overlay position says.
 */
public class RssItem extends FrameLayout {
    private final ImageView image;
    private final TextView title;

    public RssItem(Context context, StationLayout layout) {
        super(context);
        inflate(context, R.layout.item_rss_grid, this);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        ((LayoutParams) title.getLayoutParams()).gravity = "top".equals(layout.getTextOverlayPosition()) ? Gravity.TOP : Gravity.BOTTOM;
        setLayoutParams(new RecyclerView.LayoutParams(layout.isFitWidth() ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) resolveLayoutWidth(layout), (int) resolveLayoutHeight(layout)));
    }

    public void bind(StationLayout layout, Segment.ShortInfo info) {
        title.setText(info.title);
        image.setImageDrawable(null);
        if (LangUtils.isNotEmpty(info.getImageUrl())) {
            ImageLoader.getInstance().displayImage(StationLayouts.resolveThumbnailUrl(layout, info.getImageUrl()), image);
        }
    }

    /** In px: the screen's width for a fit-width style, else half the style's image width in dp. */
    public static float resolveLayoutWidth(StationLayout layout) {
        final SlDisplayStyle style = layout.getDisplayStyle();
        return style.isFitWidth() ? Ctx.res().getDisplayMetrics().widthPixels
                : style.getImageWidth() / 2f * Ctx.res().getDisplayMetrics().density;
    }

    /** In px: the cell's width in the style's aspect ratio. */
    public static float resolveLayoutHeight(StationLayout layout) {
        final SlDisplayStyle style = layout.getDisplayStyle();
        return resolveLayoutWidth(layout) * style.getImageHeight() / style.getImageWidth();
    }
}
