/*
 * Stand-in for magicshow's MagicImageView (a GL surface that renders the picture through a filter; no registry
 * serves it): a plain image view that shows its picture through the filter's colour matrix, worked out pixel by
 * pixel; IMAGE_ADJUST combines the adjustments set with adjustFilter(...) and sharpens last.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.EnumMap;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicImageView extends ImageView {

    private final EnumMap<MagicFilterType, Float> values = new EnumMap<>(MagicFilterType.class);
    private MagicFilterType filterType = MagicFilterType.NONE;
    private Bitmap source;
    private Bitmap bitmap;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // the GL surface's; a plain view is drawn in its place among the others
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public MagicFilterType getFilterType() {
        return filterType;
    }

    // the picture as shown, through the filter
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setFilter(MagicFilterType type) {
        filterType = type;
        values.clear();
        refreshDisplay();
    }

    // sets one adjustment of IMAGE_ADJUST
    public void adjustFilter(float value, MagicFilterType type) {
        values.put(type, value);
        refreshDisplay();
    }

    // shows the picture through the filter
    public void refreshDisplay() {
        if (source != null) {
            bitmap = filterType == MagicFilterType.NONE ? source : filter(source);
            super.setImageBitmap(bitmap);
        }
    }

    // drops the filter
    public void restore() {
        setFilter(MagicFilterType.NONE);
    }

    // keeps the filtered picture as the picture
    public void commit() {
        source = bitmap;
        setFilter(MagicFilterType.NONE);
    }

    private float value(MagicFilterType type, float neutral) {
        Float value = values.get(type);
        return value == null ? neutral : value;
    }

    private Bitmap filter(Bitmap picture) {
        float[] m = filterType == MagicFilterType.IMAGE_ADJUST ? adjustment().getArray() : filterType.matrix;
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // rows and columns R, G, B, A: the colour's bits 16, 8, 0, 24
            int out = 0;
            for (int row = 0; row < 4; row++) {
                float v = m[row * 5 + 4];
                for (int col = 0; col < 4; col++) {
                    v += m[row * 5 + col] * (pixels[i] >> 24 - (col + 1) % 4 * 8 & 255);
                }
                out |= clamp(v) << 24 - (row + 1) % 4 * 8;
            }
            pixels[i] = out;
        }
        // sharpening: each colour against its four neighbours
        float k = value(MagicFilterType.SHARPEN, 0) / 4;
        if (k != 0) {
            int[] copy = pixels.clone();
            for (int i = w; i < pixels.length - w; i++) {
                if (i % w == 0 || i % w == w - 1) {
                    continue;
                }
                int out = copy[i] & 0xFF000000;
                for (int s = 0; s <= 16; s += 8) {
                    out |= clamp((copy[i] >> s & 255) * (1 + 4 * k) - k * ((copy[i - 1] >> s & 255)
                            + (copy[i + 1] >> s & 255) + (copy[i - w] >> s & 255) + (copy[i + w] >> s & 255))) << s;
                }
                pixels[i] = out;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    // exposure (2^value) and contrast (around the middle grey) scale, brightness (-0.5..0.5) shifts, then
    // saturation and the hue rotation (in degrees, about the luminance axis)
    private ColorMatrix adjustment() {
        float scale = (float) Math.pow(2, value(MagicFilterType.EXPOSURE, 0)) * value(MagicFilterType.CONTRAST, 1);
        float shift = value(MagicFilterType.BRIGHTNESS, 0) * 255 + 128 * (1 - value(MagicFilterType.CONTRAST, 1));
        ColorMatrix matrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift, 0, scale, 0, 0, shift, 0, 0, scale, 0, shift, 0, 0, 0, 1, 0});
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(value(MagicFilterType.SATURATION, 1));
        matrix.postConcat(saturation);
        matrix.postConcat(new ColorMatrix(MagicFilterType.hue(value(MagicFilterType.HUE, 0))));
        return matrix;
    }
}
