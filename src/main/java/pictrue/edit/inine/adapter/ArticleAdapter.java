/*
 * Binds each DataModel to an item_article row, its drawable id into img and its title into title;
 * the content is not shown in the row.
 */
package pictrue.edit.inine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import pictrue.edit.inine.R;
import pictrue.edit.inine.entity.DataModel;

/**
 * One row per article: its picture and title.
 */
public class ArticleAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ArticleAdapter(List<DataModel> data) {
        super(R.layout.item_article, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {
        holder.setImageResource(R.id.img, item.img).setText(R.id.title, item.title);
    }
}
