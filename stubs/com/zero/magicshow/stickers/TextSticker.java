/*
 * Stand-in for magicshow's text sticker (no registry serves it): a line of text in a font, colour and alpha.
 */
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class TextSticker extends TextView {

    TextSticker(Context context) {
        super(context);
    }

    // measures the text again
    public void resizeText() {
        requestLayout();
    }

    public void setTextAlpha(int alpha) {
        setTextColor(getColor() & 0xFFFFFF | alpha << 24);
    }

    public void setColor(int color) {
        setTextColor(color & 0xFFFFFF | getTextAlpha() << 24);
    }

    public int getTextAlpha() {
        return Color.alpha(getCurrentTextColor());
    }

    public int getColor() {
        return getCurrentTextColor() | 0xFF000000;
    }
}
