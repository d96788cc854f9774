/*
 * Draws one red ring that grows from the centre to the view's smaller half-size and fades out,
 * repeating every PERIOD ms. It runs from start() until stop(). startTime is the only state: -1
 * means stopped, and while running each onDraw schedules the next frame.
 */
package com.calravel.pma.feature.voicerecording.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Rings that spread from the centre while a message records. */
public class AnimationView extends View {
    private static final long PERIOD = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = -1;

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        startTime = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) return;
        // Example: 750 ms after start gives 750 % 1500 / 1500 = 0.5, so the radius is half the
        // maximum and the alpha is 64.
        final float phase = (SystemClock.uptimeMillis() - startTime) % PERIOD / (float) PERIOD;
        // The alpha, from 128 down to 0, is shifted into the top byte over the fixed RGB.
        paint.setColor(0xD32F2F | (int) (128 * (1 - phase)) << 24);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * phase, paint);
        // This keeps the frame loop going. After stop() the next onDraw returns early without
        // posting, which ends it.
        postInvalidateOnAnimation();
    }
}
