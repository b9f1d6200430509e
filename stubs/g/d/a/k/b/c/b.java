/*
 * Stand-in for the magicshow filter engine's filter type (no registry serves it): the preset filters carry their
 * colour matrix; the adjustments (BRIGHTNESS to SHARPEN) are values of IMAGE_ADJUST, set with MagicImageView.h.
 */
package g.d.a.k.b.c;

public enum b {
    NONE(null),
    GRAY(new float[]{.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0}),
    SEPIA(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}),
    WARM(new float[]{1.2f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0}),
    COOL(new float[]{.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0}),
    INVERT(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}),
    BRIGHTNESS(null), CONTRAST(null), EXPOSURE(null), HUE(null), SATURATION(null), SHARPEN(null), IMAGE_ADJUST(null);

    public final float[] matrix;

    b(float[] matrix) {
        this.matrix = matrix;
    }
}
