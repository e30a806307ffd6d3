/*
 * A clickable view that hides itself on the first touch down. Each time it draws, it stores the
 * canvas in a field and sets the white paint's text size to 30.
 */
package com.ixnorel.rangebuddy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ResultView extends View {
    int centerX = 600;
    int centerY = 800;
    Paint paint;
    Canvas canvas = null;
    int r = 100;
    int len = 20;
    int len2 = 30;
    int border = 10;
    int line = 40;

    public ResultView(Context context) {
        super(context);
        super.setClickable(true);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        super.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // GONE also removes the view from layout, so its siblings take back its space;
                    // setVisibility can show it again.
                    close();
                }
                // Returning true consumes the gesture, so no other listener sees these touches.
                return true;
            }
        });
    }

    public void close() {
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;

        paint.setTextSize(30);

        super.onDraw(canvas);
    }
}
