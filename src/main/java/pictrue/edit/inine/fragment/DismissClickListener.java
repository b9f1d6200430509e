/*
 * Click listener that dismisses the bottom sheet it was built with, whichever view it is attached
 * to; it is package-private, so only this package can create it.
 */
package pictrue.edit.inine.fragment;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final class DismissClickListener implements View.OnClickListener {
    final BottomSheetDialog dialog;

    DismissClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
