/*
 * Stand-in for magicshow's SpecialEffectsView (no registry serves it): an image view that lays the chosen
 * effect over the picture.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SpecialEffectsView extends AppCompatImageView {

    public SpecialEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // shows the effect just set
    public void refresh() {
        invalidate();
    }
}
