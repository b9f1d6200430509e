/*
 * Stand-in for magicshow's TwoLineSeekBar (no registry serves it): a seek bar over a range of values in steps;
 * the listener's onSeekStopped(value, max) hears the value when the finger lifts, onSeekChanged(value, max)
 * while it moves.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TwoLineSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private int min;
    private float step = 1;
    private OnSeekChangeListener listener;

    public interface OnSeekChangeListener {
        void onSeekStopped(float value, float max);

        void onSeekChanged(float value, float max);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    // back to 0..100 at 0
    public void reset() {
        setSeekLength(0, 100, 0, 1);
    }

    // min..max in steps, starting at value
    public void setSeekLength(int min, int max, int value, float step) {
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
        listener.onSeekChanged(value(progress), value(getMax()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onSeekStopped(value(getProgress()), value(getMax()));
    }
}
