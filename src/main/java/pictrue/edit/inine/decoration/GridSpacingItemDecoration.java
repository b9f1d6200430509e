/*
 * Sets per-item offsets for a grid RecyclerView: columns are spacing pixels apart with no gap at
 * the outer left or right edge, and rows after the first get topSpacing above them.
 */
package pictrue.edit.inine.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;//需要设定目标列数
    private int spacing;//列之间所需的空间大小，单位像素
    private int topSpacing;//除首行外每行顶部的间距

    /**
     * @param spanCount 目标列数
     * @param topSpacing 除首行外每行顶部间距px
     * */
    public GridSpacingItemDecoration(int spanCount, int topSpacing,int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spanCount 3 and spacing 30, the columns get left/right offsets of 0/20, 10/10 and
        // 20/0, so each gap between neighbours adds up to 30 and the outer edges stay 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = topSpacing;
        }
    }
}
