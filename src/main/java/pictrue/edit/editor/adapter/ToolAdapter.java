/*
 * Shows the seven editor tools as a check list with nothing checked at first; each row takes its
 * title from the list and its icon from ICONS by position.
 */
package pictrue.edit.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Arrays;

import pictrue.edit.inine.R;

/**
 * The editor's tools, in the order PictureEditActivity switches on.
 */
public class ToolAdapter extends CheckAdapter<String> {

    /**
     * Index-parallel to the seven titles at 150, so a tool must be added or moved in both at the
     * same index.
     */
    private static final int[] ICONS = {R.mipmap.ic_tool_filter, R.mipmap.ic_tool_graffiti, R.mipmap.ic_tool_sticker,
            R.mipmap.ic_tool_effects, R.mipmap.ic_tool_adjust, R.mipmap.ic_tool_frame, R.mipmap.ic_tool_txt};

    public ToolAdapter() {
        super(Arrays.asList("滤镜", "涂鸦", "贴纸", "特效", "调节", "相框", "文字"), -1);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        super.convert(holder, item);
        // The icon comes from the layout position, so position i gets ICONS[i], and positions must
        // stay below ICONS.length (7).
        holder.setImageResource(R.id.qib_item, ICONS[holder.getLayoutPosition()]).setText(R.id.tv_item, item);
    }
}
