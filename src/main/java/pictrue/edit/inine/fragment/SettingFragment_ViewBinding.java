/*
 * Attaches a debouncing click listener to the feedback, policy and privacy rows of the inflated
 * view. Each listener forwards the clicked view to SettingFragment.viewClick, which switches on
 * its id.
 */
package pictrue.edit.inine.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pictrue.edit.inine.R;

public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        View view = source;
        // findRequiredView throws with a message naming method 'viewClick' if an id is missing
        // from the layout, so all three rows must exist.
        Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
    }

    /**
     * Empty, so the listeners stay attached after unbind.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
