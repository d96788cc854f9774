/*
 * Shows a horizontally scrolling group of chips, one per item, optionally led by a cancel chip
 * that starts checked. Clicking an item chip passes its text and index to the item listener, and
 * clicking the cancel chip calls the cancel listener. setupListenersForFilterable wires both to a
 * Filterable: an item filters by its text, cancel filters by null. Chips are rebuilt only in
 * setItems, so setCancelItem shows only after the next setItems call.
 */
package com.calravel.pma.common.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.google.common.base.Strings;
import com.calravel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorizontalChipFilterView extends HorizontalScrollView {

    private final ChipGroup chipGroup;
    private final AttributeSet attrs;

    private String cancelItem;
    private List<String> items = Collections.emptyList();

    private OnItemSelectedListener onItemSelectedListener;
    private OnCancelListener onCancelListener;

    public HorizontalChipFilterView(Context context) {
        this(context, null);
    }

    public HorizontalChipFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.horizontalChipFilterViewStyle);
    }

    public HorizontalChipFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HorizontalChipFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The context is wrapped with the theme overlay first, and that wrapped context is used
        // for inflation and style lookup, so the chips get the overlay theme.
        super(context = MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr, defStyleRes);

        this.attrs = attrs;

        var group = (ViewGroup) inflate(context, R.layout.common_horizontal_chip_filter_view, this);
        // Relies on the inflated layout's first child being the ChipGroup.
        chipGroup = (ChipGroup) group.getChildAt(0);

        var attributes = context.obtainStyledAttributes(attrs, R.styleable.HorizontalChipFilterView, defStyleAttr, defStyleRes);
        // An empty attribute string becomes null, which means no cancel chip is built.
        cancelItem = Strings.emptyToNull(attributes.getString(R.styleable.HorizontalChipFilterView_cancelItem));
        attributes.recycle();
    }

    public void setCancelItem(String item) {
        cancelItem = item;
    }

    public void setItems(List<String> items) {
        // Copied so later changes to the caller's list can't shift the indexes that the click
        // listeners read from items.
        this.items = new ArrayList<>(items);
        updateView();
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void setupListenersForFilterable(Filterable filterable) {
        setOnItemSelectListener((item, position) -> filterable.getFilter().filter(item));
        setOnCancelListener(() -> filterable.getFilter().filter(null));
    }

    private void onItemSelect(int position) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(items.get(position), position);
        }
    }

    private void onCancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    private void updateView() {
        chipGroup.removeAllViews();

        // An empty list leaves no chips at all, not even the cancel chip.
        if (items.isEmpty()) {
            return;
        }
        if (cancelItem != null) {
            final var chip = addChipItem(cancelItem, view -> onCancel());
            chip.setChecked(true);
        }
        for (int i = 0, max = items.size(); i < max; i++) {
            // Each listener captures its own index, which onItemSelect uses to look up the item
            // text at click time.
            addChipItem(items.get(i), createOnClickListener(i));
        }
    }

    public void setChecked(int pos, boolean checked) {
        // Positions outside the item list are ignored instead of throwing.
        if (pos >= items.size() || pos < 0) {
            return;
        }
        // the cancel chip, when it was built, occupies the first position
        int viewPos = pos + chipGroup.getChildCount() - items.size();
        // For example, 3 items plus a cancel chip give 4 children, so pos 0 maps to view 1.
        // Without a cancel chip the offset is 0.
        var chip = (Chip) chipGroup.getChildAt(viewPos);
        chip.setChecked(checked);
    }

    private View.OnClickListener createOnClickListener(int position) {
        return view -> onItemSelect(position);
    }

    /**
     * The chip is built with the group's context, so it picks up the group's theme.
     */
    private Chip addChipItem(String item, View.OnClickListener clickListener) {
        var chip = new Chip(chipGroup.getContext());
        chip.setText(item);
        chip.setOnClickListener(clickListener);
        chipGroup.addView(chip);

        return chip;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item, int position);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
