/*
 * Offers eight colours as a check list; each item's colour is painted behind its image view.
 */
package pictrue.edit.editor.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Arrays;

import pictrue.edit.inine.R;

/**
 * The colours of text and graffiti; black is checked first.
 */
public class TextColorAdapter extends CheckAdapter<Integer> {

    public TextColorAdapter() {
        // Two entries are written as literal ARGB ints with full alpha, and the trailing 0 checks
        // position 0, black.
        super(Arrays.asList(Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF9C27B0), 0);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        super.convert(holder, item);
        // A background rather than an image, so the swatch is the colour itself.
        holder.setBackgroundColor(R.id.qib_item, item);
    }
}
