/*
 * Wires a HomeFragment1 to its inflated view. It looks up the required list and attaches a
 * debouncing click listener to each of the seven buttons, and every listener forwards to the
 * fragment's onClick.
 */
package pictrue.edit.inine.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pictrue.edit.inine.R;

public class HomeFragment1_ViewBinding implements Unbinder {
    public HomeFragment1_ViewBinding(final HomeFragment1 target, View source) {
        // findRequiredViewAsType throws with a message naming field 'rv' if the id is absent or
        // the view is not a RecyclerView, so the layout must contain it.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        View view = source;
        // The debouncing listener drops further clicks on any debounced view until a reset posted
        // to the main thread runs, so a quick double tap reaches onClick once.
        Utils.findRequiredView(view, R.id.img1, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.img2, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.icon_tup1, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.icon_tup2, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.icon_tup3, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.icon_tup4, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // onClick maps each view's id to its own code, so all seven listeners can share one
        // method.
        Utils.findRequiredView(view, R.id.more_btn, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Empty: after unbind, target.rv keeps its reference and the listeners stay attached.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
