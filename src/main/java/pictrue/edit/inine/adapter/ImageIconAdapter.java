/*
 * Binds a list of drawable ids to item_image_icon rows, setting each id as the image of ivIcon.
 */
package pictrue.edit.inine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import pictrue.edit.inine.R;

/**
 * One row per image resource.
 */
public class ImageIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ImageIconAdapter(List<Integer> data) {
        super(R.layout.item_image_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.ivIcon, item);
    }
}
