/*
 * Stand-in for the magicshow filter engine's filter type (no registry serves it): the preset filters carry their
 * colour matrix; the adjustments (BRIGHTNESS to SHARPEN) are values of IMAGE_ADJUST, set with
 * MagicImageView.adjustFilter.
 */
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    NONE(null),
    BRIGHTNESS(null), CONTRAST(null), EXPOSURE(null), HUE(null), SATURATION(null), SHARPEN(null), IMAGE_ADJUST(null),
    GRAY(new float[]{.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0}),
    SEPIA(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}),
    WARM(new float[]{1.2f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0}),
    COOL(new float[]{.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0}),
    INVERT(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}),
    // the hue turned 7 degrees further each, from 91 to 301 degrees
    F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, F16, F17, F18, F19, F20, F21, F22, F23, F24, F25, F26, F27, F28, F29, F30, F31, F32, F33, F34, F35, F36;

    public final float[] matrix;

    MagicFilterType(float[] matrix) {
        this.matrix = matrix;
    }

    MagicFilterType() {
        matrix = hue(ordinal() * 7);
    }

    // turns the hue by degrees about the luminance axis
    public static float[] hue(double degrees) {
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float sin = (float) Math.sin(Math.toRadians(degrees));
        return new float[]{
                .213f + cos * .787f - sin * .213f, .715f - cos * .715f - sin * .715f, .072f - cos * .072f + sin * .928f, 0, 0,
                .213f - cos * .213f + sin * .143f, .715f + cos * .285f + sin * .140f, .072f - cos * .072f - sin * .283f, 0, 0,
                .213f - cos * .213f - sin * .787f, .715f - cos * .715f + sin * .715f, .072f + cos * .928f + sin * .072f, 0, 0,
                0, 0, 0, 1, 0};
    }
}
