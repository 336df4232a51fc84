package com.melderel.shadow.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The top layer: a view whose background is a shot. In eraser mode a drag clears the view's pixels,
 * background included, along the path with a stroke of AppHelper.br_size.
 */
public class ImageEraseView extends View {
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();
    private boolean eraser;

    public ImageEraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void activateEraser() {
        eraser = true;
    }

    public void deactivateEraser() {
        eraser = false;
    }

    public void reset() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // A layer of its own, so that CLEAR removes only this view's pixels and what is below shows.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.draw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!eraser) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(AppHelper.br_size);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            paints.add(paint);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }
}
