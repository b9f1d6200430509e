/*
 * Stand-in for magicshow's TwoLineSeekBar (no registry serves it): a seek bar over a range of values in steps;
 * the listener's a(value, max) hears the value when the finger lifts, b(value, max) while it moves.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TwoLineSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private int min;
    private float step = 1;
    private a listener;

    public interface a {
        void a(float value, float max);

        void b(float value, float max);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setOnSeekChangeListener(a listener) {
        this.listener = listener;
    }

    // back to 0..100 at 0
    public void w() {
        x(0, 100, 0, 1);
    }

    // min..max in steps, starting at value
    public void x(int min, int max, int value, float step) {
        this.min = min;
        this.step = step;
        setMax(Math.round((max - min) / step));
        setValue(value);
    }

    public void setValue(float value) {
        setProgress(Math.round((value - min) / step));
    }

    private float value(int progress) {
        return min + progress * step;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        listener.b(value(progress), value(getMax()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        listener.a(value(getProgress()), value(getMax()));
    }
}
