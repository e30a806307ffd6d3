/*
 * Draws a measuring line from a start point to an end point: a red ring at each end and a red
 * dashed line between them. Callers move the points through the setters. endSetX and endSetY are
 * stored and returned but play no part in drawing.
 */
package com.ixnorel.rangebuddy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

public class RulerView extends View {
    /**
     * All coordinates start at 0, so until the setters run everything is drawn at the origin.
     */
    float startX, startY, endX, endY, endSetX, endSetY;
    private Paint endPen = new Paint();
    private Paint markerPen;

    public RulerView(Context context) {
        super(context);

        endPen.setColor(Color.RED);
        endPen.setStyle(Paint.Style.STROKE);
        endPen.setStrokeWidth(20);

        markerPen = new Paint();
        markerPen.setColor(Color.RED);
        markerPen.setStyle(Paint.Style.STROKE);
        markerPen.setStrokeWidth(20);
        // The dash pattern is 50 px drawn, then 50 px gap, starting at phase 0.
        markerPen.setPathEffect(new DashPathEffect(new float[]{50,50}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Circles use a stroke style, so with radius 25 and stroke width 20 each end shows as a
        // ring from about 15 px to 35 px out from its point.
        canvas.drawCircle(startX, startY, 25, endPen);
        canvas.drawCircle(endX, endY, 25, endPen);
        canvas.drawLine(startX, startY, endX, endY, markerPen);

        super.onDraw(canvas);
    }

    public float getEndSetX() {
        return endSetX;
    }

    public float getEndSetY() {
        return endSetY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    /**
     * None of the setters calls invalidate, so a caller must invalidate the view after moving
     * points to see the new positions.
     */
    public void setEndSetX(float endSetX) {
        this.endSetX = endSetX;
    }

    public void setEndSetY(float endSetY) {
        this.endSetY = endSetY;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }
}
