package pictrue.edit.editor.adapter;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Arrays;

import g.d.a.k.b.c.b;
import pictrue.edit.inine.R;

/**
 * The filters, each shown on a sample picture.
 */
public class FilterAdapter extends CheckAdapter<b> {

    private static final String[] NAMES = {"黑白", "怀旧", "暖色", "冷色", "反色"};

    public FilterAdapter() {
        super(Arrays.asList(b.GRAY, b.SEPIA, b.WARM, b.COOL, b.INVERT), -1);
    }

    @Override
    protected void convert(BaseViewHolder holder, b item) {
        super.convert(holder, item);
        holder.setImageResource(R.id.qib_item, R.mipmap.ic_filter_sample).setText(R.id.tv_item, NAMES[holder.getLayoutPosition()]);
        holder.<ImageView>getView(R.id.qib_item).setColorFilter(new ColorMatrixColorFilter(item.matrix));
    }
}
