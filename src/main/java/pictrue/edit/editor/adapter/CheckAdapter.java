package pictrue.edit.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import pictrue.edit.inine.R;

/**
 * A row with one checked item (checkPosition; -1: none), which is shown opaque.
 */
public abstract class CheckAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private int checkPosition;

    public CheckAdapter(List<T> data, int checkPosition) {
        super(R.layout.item_edit, data);
        this.checkPosition = checkPosition;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public T getBaseCheckData() {
        return getItem(checkPosition);
    }

    /**
     * Checks the item at position (-1: none); false when it is checked already.
     */
    public boolean updateCheck(int position) {
        if (position == checkPosition) {
            return false;
        }
        checkPosition = position;
        notifyDataSetChanged();
        return true;
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        holder.itemView.setAlpha(holder.getLayoutPosition() == checkPosition ? 1f : .5f);
    }
}
