/*
 * Stand-in for magicshow's StickerView (no registry serves it): picture and text stickers are views laid over the
 * picture. A touch selects the sticker under the finger (the check listener hears of it) and drags it; createBitmap()
 * renders the stickers into a bitmap the size of the view.
 */
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class StickerView extends FrameLayout {

    private final GradientDrawable border = new GradientDrawable();
    private View current;
    private boolean locked;
    private OnCheckStickerListener listener;
    private float lastX;
    private float lastY;

    public interface OnCheckStickerListener {
        void onCheckSticker(View sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStroke(2, Color.WHITE);
    }

    // adds the sticker in the middle, selected
    void add(View sticker, int width) {
        addView(sticker, new LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sticker.setOnTouchListener(this::drag);
        select(sticker);
    }

    private void select(View sticker) {
        if (current != null) {
            current.setBackground(null);
        }
        current = sticker;
        sticker.setBackground(border);
    }

    private boolean drag(View sticker, MotionEvent event) {
        if (locked) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            select(sticker);
            if (listener != null) {
                listener.onCheckSticker(sticker);
            }
        } else {
            sticker.setTranslationX(sticker.getTranslationX() + event.getRawX() - lastX);
            sticker.setTranslationY(sticker.getTranslationY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    public View getCurrentSticker() {
        return current;
    }

    public void setOnCheckStickerListener(OnCheckStickerListener listener) {
        this.listener = listener;
    }

    // a locked view takes no touches and shows no selection
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (current != null) {
            current.setBackground(locked ? null : border);
        }
    }

    // has no sticker
    public boolean isEmpty() {
        return getChildCount() == 0;
    }

    // removes all stickers
    public void removeAllStickers() {
        removeAllViews();
        current = null;
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
