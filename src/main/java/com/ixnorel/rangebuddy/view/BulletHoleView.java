/*
 * Draws each bullet hole in a shared list as a blue filled circle with a red cross, and passes
 * each tap position to the hosting activity. The list is held by reference, and a tap calls the
 * activity's addBulletHole and then redraws, so a new hole appears only if that call adds it to
 * this same list.
 */
package com.ixnorel.rangebuddy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ixnorel.rangebuddy.activity.AnalysisActivity;
import com.ixnorel.rangebuddy.util.BulletHole;

import java.util.List;

public class BulletHoleView extends View {
    private List<BulletHole> holes;
    AnalysisActivity act;
    Paint paint;
    Paint paint2;

    public BulletHoleView(Context context, List<BulletHole> holes) {
        super(context);
        // The view must be created with an AnalysisActivity as its context, or this cast throws
        // ClassCastException.
        act = (AnalysisActivity) context;
        this.holes = holes;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);

        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.RED);

        super.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Only the down event of a tap adds a hole; its moves and lift add none.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    act.addBulletHole((int)event.getX(), (int)event.getY());
                    invalidate();
                }
                // Returning true consumes the gesture, so the later events of the same touch also
                // come to this listener.
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (BulletHole hole : holes) {
            // Each arm of the cross reaches 10 px from the centre whatever the radius, and it is
            // drawn after the circle so it shows on top.
            canvas.drawCircle(hole.getX(), hole.getY(), hole.getRadius(), paint);
            canvas.drawLine(hole.getX()-10, hole.getY(), hole.getX()+10, hole.getY(), paint2);
            canvas.drawLine(hole.getX(), hole.getY()-10, hole.getX(), hole.getY()+10, paint2);
        }


        super.onDraw(canvas);
    }



}
