/*
 * Stand-in for the magicshow library's MosaicView (no registry serves it): an image view that pixelates its
 * picture block by block along the finger's path, with undo per stroke and clear.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

public class MosaicView extends ImageView {

    private Bitmap source;
    private Bitmap bitmap;
    // the picture as it was before each stroke
    private final ArrayList<Bitmap> strokes = new ArrayList<>();
    private float mosaicSize = 10;
    private float lastX;
    private float lastY;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMosaicSize(float size) {
        mosaicSize = size;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        strokes.clear();
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    // edited
    public boolean isEdited() {
        return !strokes.isEmpty();
    }

    // undo the last stroke
    public void undo() {
        if (!strokes.isEmpty()) {
            bitmap = strokes.remove(strokes.size() - 1);
            super.setImageBitmap(bitmap);
        }
    }

    // clear all strokes
    public void clear() {
        if (source != null) {
            setImageBitmap(source);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // the view has the picture's aspect ratio; the block size is in view pixels
        float scale = bitmap.getWidth() / (float) getWidth();
        float x = event.getX() * scale;
        float y = event.getY() * scale;
        int block = Math.max(1, Math.round(mosaicSize * scale));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            strokes.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            lastX = x;
            lastY = y;
        }
        int steps = (int) (Math.hypot(x - lastX, y - lastY) * 2 / block) + 1;
        for (int i = 0; i <= steps; i++) {
            pixelate(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps, block);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    // fills the block under (x, y) with the picture's colour at the block's centre
    private void pixelate(float x, float y, int block) {
        int left = (int) x / block * block;
        int top = (int) y / block * block;
        if (x < 0 || y < 0 || left >= bitmap.getWidth() || top >= bitmap.getHeight()) {
            return;
        }
        int w = Math.min(block, bitmap.getWidth() - left);
        int h = Math.min(block, bitmap.getHeight() - top);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, source.getPixel(left + w / 2, top + h / 2));
        bitmap.setPixels(pixels, 0, w, left, top, w, h);
    }
}
