package pictrue.edit.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import pictrue.edit.inine.R;

/**
 * The effects; the checked one is named by its icon (-1: none) and shown opaque.
 */
public class SpecialEffectsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int checkItem = -1;

    public SpecialEffectsAdapter(List<Integer> data) {
        super(R.layout.item_edit, data);
    }

    /**
     * Checks the icon (-1: none); false when it is checked already.
     */
    public boolean updateCheckItem(int item) {
        if (item == checkItem) {
            return false;
        }
        checkItem = item;
        notifyDataSetChanged();
        return true;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.qib_item, item);
        holder.itemView.setAlpha(item == checkItem ? 1f : .5f);
    }
}
