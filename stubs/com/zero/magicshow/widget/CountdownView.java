/*
 * Stand-in for magicshow's countdown view (not served): shows the seconds left, one a second, and calls the
 * listener at the end.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {

    private Runnable listener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSecond(String second) {
        setText(second);
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    // counts down from second
    public void start(int second) {
        if (second == 0) {
            listener.run();
            return;
        }
        setSecond(String.valueOf(second));
        postDelayed(() -> start(second - 1), 1000);
    }
}
