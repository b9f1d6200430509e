/*
 * Stand-in for magicshow's GraffitiView (no registry serves it): draws the finger's strokes in the chosen colour
 * and width on a transparent bitmap the size of the view (paintBit); the eraser clears along its strokes.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GraffitiView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap paintBit;
    private Canvas canvas;
    private float graffitiWidth = 10;
    private float eraserWidth = 30;
    private boolean eraser;
    private boolean drawn;
    private float lastX;
    private float lastY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paintBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(paintBit);
    }

    public Bitmap getPaintBit() {
        return paintBit;
    }

    // has a drawing
    public boolean hasDrawing() {
        return drawn;
    }

    // clears the drawing
    public void clear() {
        paintBit.eraseColor(Color.TRANSPARENT);
        drawn = false;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float width) {
        graffitiWidth = width;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
            canvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
            drawn = true;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(paintBit, 0, 0, null);
    }
}
