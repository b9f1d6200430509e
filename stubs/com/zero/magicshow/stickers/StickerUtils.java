/*
 * Stand-in for magicshow's sticker helpers (no registry serves them): add a picture (a third of the view wide)
 * or a line of text to a StickerView.
 */
package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class StickerUtils {

    public static void addImageSticker(StickerView view, int resId) {
        addImageSticker(view, ContextCompat.getDrawable(view.getContext(), resId));
    }

    public static void addImageSticker(StickerView view, Drawable drawable) {
        ImageView picture = new ImageView(view.getContext());
        picture.setAdjustViewBounds(true);
        picture.setImageDrawable(drawable);
        view.add(picture, view.getWidth() / 3);
    }

    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        TextSticker sticker = new TextSticker(view.getContext());
        sticker.setText(text);
        sticker.setTextSize(24);
        sticker.setTypeface(typeface);
        sticker.setColor(color);
        sticker.setTextAlpha(alpha);
        view.add(sticker, StickerView.LayoutParams.WRAP_CONTENT);
    }
}
