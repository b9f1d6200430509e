/*
 * Lists the filters from GRAY through F36 for selection with CheckAdapter. Each row shows the same
 * sample picture tinted by the filter's colour matrix, under its name.
 */
package pictrue.edit.editor.adapter;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.EnumSet;

import com.zero.magicshow.core.filter.utils.MagicFilterType;
import pictrue.edit.inine.R;

/**
 * The filters, each shown on a sample picture.
 */
public class FilterAdapter extends CheckAdapter<MagicFilterType> {

    private static final String[] NAMES = {"黑白", "怀旧", "暖色", "冷色", "反色"};

    public FilterAdapter() {
        // By default no filter is checked, so every item starts half transparent.
        this(-1);
    }

    /**
     * The camera's list, with the filter at pos checked (-1: none).
     */
    public FilterAdapter(int pos) {
        // EnumSet.range includes both ends and keeps MagicFilterType's declaration order, which
        // sets the order of the row.
        super(new ArrayList<>(EnumSet.range(MagicFilterType.GRAY, MagicFilterType.F36)), pos);
    }

    public MagicFilterType filterAt(int position) {
        return getItem(position);
    }

    public boolean selectPosition(int position) {
        return updateCheck(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, MagicFilterType item) {
        super.convert(holder, item);
        int position = holder.getLayoutPosition();
        holder.setImageResource(R.id.qib_item, R.mipmap.ic_filter_sample)
                .setText(R.id.tv_item, position < NAMES.length ? NAMES[position] : "滤镜" + (position + 1));
        // The same sample image is used for every item, and the colour filter is what makes each
        // one look different.
        holder.<ImageView>getView(R.id.qib_item).setColorFilter(new ColorMatrixColorFilter(item.matrix));
    }
}
