/*
 * Draws a green grid over a fixed 2500 by 2500 pixel area. updateRectile grows or shrinks the
 * spacing by 10 percent per call and then redraws, and getStep lets callers read the current
 * spacing in pixels.
 */
package com.ixnorel.rangebuddy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixnorel.rangebuddy.util.ScreenConfig;

public class GridRectileView extends View {
    /**
     * The drawn area does not follow the view's real size; lines outside the view are clipped by
     * the canvas.
     */
    int screenWidth = 2500;
    int screenHeight = 2500;
    int step = ScreenConfig.RULER_INITIAL_STEP;
    Paint paint = null;

    /**
     * init() must run before drawing. Every constructor calls it.
     */
    public GridRectileView(Context context) {
        super(context);
        init();
    }

    public GridRectileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GridRectileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(2.0f);
    }

    /**
     * Results are truncated to int. Example: 100 up gives 110, and 110 down gives 99. Once the
     * step is at or below 100 it no longer shrinks, so its smallest reachable value lies between
     * 91 and 100.
     */
    public void updateRectile(boolean up) {
        if (up) {
            step = (int)(step * 1.1);
        } else {
            if (step > 100) {
                step = (int)(step * 0.9);
            }
        }
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = 5;
        int top = 5;

        // Lines start 5 px in on both axes; with a step of 100, vertical lines fall at x = 5, 105,
        // ..., 2405.
        for (int i = left; i < screenWidth; i+=step) {
            canvas.drawLine(i, 0, i, screenHeight, paint);
        }

        for (int i = top; i < screenHeight; i+=step) {
            canvas.drawLine(0, i, screenWidth, i, paint);
        }

        super.onDraw(canvas);
    }

    public int getStep() {
        return step;
    }

}
