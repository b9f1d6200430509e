package pictrue.edit.editor;

import pictrue.edit.inine.R;

public final class ViewIds {

    // activity_ps_mosaic
    public static final int top_bar = R.id.top_bar;
    public static final int sb_size = R.id.sb_size;
    public static final int tv_size = R.id.tv_size;
    public static final int mosaic = R.id.mosaic;
    public static final int qib_undo = R.id.qib_undo;
    public static final int qib_clear = R.id.qib_clear;
    public static final int ad_container_first = R.id.ad_container_first;
    public static final int ad_container_second = R.id.ad_container_second;
    public static final int fl_picture = R.id.fl_picture;

    // activity_ps_rotate (with top_bar, ad_container_first and ad_container_second above)
    public static final int qib_rotate = R.id.qib_rotate;
    public static final int qib_filp_h = R.id.qib_filp_h;
    public static final int qib_filp_v = R.id.qib_filp_v;
    public static final int iv_picture = R.id.iv_picture;
    public static final int qib_reset = R.id.qib_reset;
}
