/*
 * Shows each cover's image. With loop set, the adapter reports Integer.MAX_VALUE items and maps
 * each position back to a cover by taking it modulo the data size.
 */
package pictrue.edit.editor.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import pictrue.edit.editor.entity.ImageModel;
import pictrue.edit.inine.R;

/**
 * The covers; once looping, the list repeats them without end and positions count by cover.
 */
public class CoverAdapter extends BaseQuickAdapter<ImageModel, BaseViewHolder> {
    public boolean loop;

    public CoverAdapter(List<ImageModel> data) {
        super(R.layout.item_cover, data);
    }

    @Override
    public int getItemCount() {
        // With loop set, the list can be scrolled almost without end.
        return loop ? Integer.MAX_VALUE : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three covers, position 7 takes the view type and item of cover 1.
        return super.getItemViewType(position % getData().size());
    }

    @Override
    public ImageModel getItem(int position) {
        return super.getItem(position % getData().size());
    }

    @Override
    protected void setOnItemChildClick(View v, int position) {
        // Child clicks report the cover's own index, so listeners never see the looped position.
        super.setOnItemChildClick(v, position % getData().size());
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageModel item) {
        holder.setImageResource(R.id.user, item.img);
    }
}
