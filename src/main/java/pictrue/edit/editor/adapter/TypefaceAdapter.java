/*
 * Lists fonts as a check list in which every row shows the same sample text, drawn in its own
 * typeface.
 */
package pictrue.edit.editor.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import pictrue.edit.inine.R;

/**
 * The fonts, each shown by a sample; the first is checked.
 */
public class TypefaceAdapter extends CheckAdapter<Typeface> {

    public TypefaceAdapter() {
        // Starts empty, so fonts have to be added to the adapter's data later.
        super(new ArrayList<>(), 0);
    }

    @Override
    protected void convert(BaseViewHolder holder, Typeface item) {
        super.convert(holder, item);
        // The icon is hidden and the text is fixed, so only the typeface set next tells the rows
        // apart.
        holder.setGone(R.id.qib_item, true).setText(R.id.tv_item, "Aa字");
        holder.<TextView>getView(R.id.tv_item).setTypeface(item);
    }
}
