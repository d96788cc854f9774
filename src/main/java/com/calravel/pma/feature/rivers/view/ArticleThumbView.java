/*
 * Draws one article card by inflating one of five layouts chosen by Style, then finding the title,
 * text, speaker icon and an optional image. The constructor sets padding and the default card
 * background and fills in sample content in the layout editor. It can also widen the image to
 * match a given aspect ratio. The setters bind content and colors, and setText also rearranges the
 * title in the left and right list styles, depending on whether there is body text.
 */
package com.calravel.pma.feature.rivers.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.core.view.ViewCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.rbm.data.StationLayout;

public class ArticleThumbView extends RelativeLayout {

    /**
     * Each constant names the layout it inflates. ArticleAdapter uses the ordinals as RecyclerView
     * view types, so reordering the constants changes the view type numbers.
     */
    public enum Style {
        DEFAULT(R.layout.view_news_rivers_article_thumb),
        NO_THUMB(R.layout.view_news_rivers_article_no_thumb),
        LARGE_THUMB(R.layout.view_news_rivers_article_large_thumb),
        RIGHT(R.layout.view_news_rivers_article_right),
        LEFT(R.layout.view_news_rivers_article_left);

        public final int layoutId;

        Style(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Only DEFAULT, RIGHT and LEFT let the image width follow the aspect ratio.
         */
        boolean isImageRatioAdjustable() {
            return this != NO_THUMB && this != LARGE_THUMB;
        }

        boolean isListItem() {
            return this == RIGHT || this == LEFT;
        }
    }

    private final ImageView imageView;
    private final TextView title;
    private final TextView text;
    private final Style style;
    private final View speakerIcon;

    public ArticleThumbView(Context context) {
        this(context, null);
    }

    public ArticleThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyleAttr are ignored. A view built this way always gets the RIGHT style with
     * an unknown ratio, so its image is never resized.
     */
    public ArticleThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, Style.RIGHT, StationLayout.DisplayStyle.AspectRatio.UNKNOWN);
    }

    public ArticleThumbView(Context context, Style style, StationLayout.DisplayStyle.AspectRatio imageRatio) {
        super(context);
        this.style = style;
        // The inflated layout is attached to this view, so the lookups below search inside it.
        inflate(context, style.layoutId, this);
        title = ViewCompat.requireViewById(this, R.id.title);
        // The image is optional: it is null when the chosen layout has none, and every use checks
        // for that. requireViewById throws when the title, text or speaker icon is missing.
        imageView = findViewById(R.id.image);
        text = ViewCompat.requireViewById(this, R.id.text);
        speakerIcon = ViewCompat.requireViewById(this, R.id.ic_speaker);
        int padding = Ui.dp2px(context, 8);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.river_card_background));
        // This branch runs only in the layout editor preview, to show placeholder content.
        if (isInEditMode()) {
            title.setText("Today all world will be acknowledged about true power of Article Thumbnail View");
            text.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Cras ut feugiat mauris, vitae convallis lacus. Class aptent taciti sociosqu ad litora torquent per conubia nostra, per inceptos himenaeos. Nulla facilisi. Vivamus pharetra dignissim ultricies. Curabitur lacus enim, consequat nec feugiat non, fringilla quis lacus. Ut pellentesque, metus at elementum pulvinar, ipsum felis mattis erat, eget convallis neque eros eget lacus. Proin tempus, nulla id maximus luctus, dolor enim varius arcu, at aliquam quam est vel erat.");
            if (imageView != null) {
                imageView.setImageResource(R.drawable.default_album_art);
            }
        }
        // The width is computed by the ratio from the image's layout height, so the layout must
        // give the image a fixed height.
        if (imageView != null && style.isImageRatioAdjustable() && imageRatio != StationLayout.DisplayStyle.AspectRatio.UNKNOWN) {
            int width = imageRatio.widthByHeight(imageView.getLayoutParams().height);
            imageView.getLayoutParams().width = width;
        }
    }

    public void setTitle(String value) {
        this.title.setText(value);
    }

    public void setImage(String url) {
        if (imageView != null) {
            // Universal Image Loader loads the image asynchronously through its singleton, which
            // must be initialised before this is called.
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    public void setText(CharSequence value) {
        this.text.setText(value);
        // Applies only to list styles. With no text, the title may use three lines and is centred
        // vertically; with text, it gets two lines and the centring rule is removed.
        if (style == Style.RIGHT || style == Style.LEFT) {
            LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            if (TextUtils.isEmpty(value)) {
                // These guards skip setMaxLines when the value is unchanged, because each call
                // requests a new layout.
                if (title.getMaxLines() != 3) {
                    title.setMaxLines(3);
                }
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                if (title.getMaxLines() != 2) {
                    title.setMaxLines(2);
                }
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
    }

    public void setDisplayAudioIcon(boolean displayAudioIcon) {
        Ui.setDisplaying(speakerIcon, displayAudioIcon);
    }

    public void setTitleColor(@ColorRes int resId) {
        // The color resource id is resolved to a color value before it is applied.
        title.setTextColor(Res.color(resId));
    }

    public void setTextColor(@ColorRes int resId) {
        text.setTextColor(Res.color(resId));
    }
}
