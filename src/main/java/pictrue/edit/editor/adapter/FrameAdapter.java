/*
 * Lists the frame pictures from ThisUtils.getFrameBigList() as a check list and draws each one
 * into its item's image view.
 */
package pictrue.edit.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

/**
 * The frames; item 0 is the album.
 */
public class FrameAdapter extends CheckAdapter<Integer> {

    public FrameAdapter() {
        // The -1 differs from the 0 that the colour and font lists pass to check their first item,
        // so no frame starts checked.
        super(ThisUtils.getFrameBigList(), -1);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        super.convert(holder, item);
        holder.setImageResource(R.id.qib_item, item);
    }
}
