/*
 * Draws a green crosshair marker: a stroked circle of radius r with horizontal and vertical lines
 * across its diameter. The centre and radius are fixed when the view is constructed.
 */
package com.ixnorel.rangebuddy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MarkerView extends View {
    Paint paint;
    int centerX;
    int centerY;
    int r;
    int len = 20;
    int len2 = 30;
    int border = 10;

    public MarkerView(Context context, int x, int y, int r) {
        super(context);
        centerX = x;
        centerY = y;
        this.r = r;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(5.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, r, paint);
        // The lines end on the circle's edge; with centre (200, 300) and r 50, the horizontal line
        // runs from x 150 to 250.
        canvas.drawLine(centerX - r, centerY, centerX + r, centerY, paint);
        canvas.drawLine(centerX, centerY - r, centerX, centerY + r, paint);

        super.onDraw(canvas);
    }

}
