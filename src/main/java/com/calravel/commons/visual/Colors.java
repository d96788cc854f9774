package com.calravel.commons.visual;

import android.graphics.Color;

import java.util.Locale;

/** Android colour ints written out for HTML and CSS. */
public final class Colors {
    private Colors() {
    }

    /** For example "rgba(255, 0, 0, 0.5)". */
    public static String toCssRgbaExpression(int color) {
        return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)",
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }

    /** "#RRGGBB"; the alpha is left out. */
    public static String toHex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
