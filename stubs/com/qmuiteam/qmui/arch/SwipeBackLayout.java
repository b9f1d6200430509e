/*
 * Stand-in for QMUI arch's SwipeBackLayout (QMUI arch is not served): the layout a swipe-back screen sits in.
 * No screen here sits in one, so there is no swipe to switch off.
 */
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableSwipeBack(boolean enable) {
    }
}
