/*
 * Stand-in for magicshow's text sticker (no registry serves it): a line of text in a font, colour and alpha.
 */
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class e extends TextView {

    e(Context context) {
        super(context);
    }

    public void C(Typeface typeface) {
        setTypeface(typeface);
    }

    // measures the text again
    public void x() {
        requestLayout();
    }

    public void y(int alpha) {
        setTextColor(u() & 0xFFFFFF | alpha << 24);
    }

    public void B(int color) {
        setTextColor(color & 0xFFFFFF | s() << 24);
    }

    public int s() {
        return Color.alpha(getCurrentTextColor());
    }

    public Typeface w() {
        return getTypeface();
    }

    public int u() {
        return getCurrentTextColor() | 0xFF000000;
    }
}
