/*
 * Shows the home grid's tabs in item_edit rows: each TabModel's icon goes to qib_item and its
 * title to tv_item, in one chained call on the holder.
 */
package pictrue.edit.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import pictrue.edit.editor.entity.TabModel;
import pictrue.edit.inine.R;

public class TabAdapter extends BaseQuickAdapter<TabModel, BaseViewHolder> {

    public TabAdapter(List<TabModel> data) {
        super(R.layout.item_edit, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TabModel item) {
        holder.setImageResource(R.id.qib_item, item.img).setText(R.id.tv_item, item.title);
    }
}
