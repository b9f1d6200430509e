/*
 * Gives every view id used by the mosaic, rotate, picture-edit, camera and test layouts a constant
 * in this package, so code here can refer to ids through ViewIds rather than R.id. Each field
 * copies the same-named field of R.id, and the comments group them by the layout that uses them.
 * An id used by several layouts is declared once, under the first layout that needs it, and the
 * later group comments point back to it.
 */
package pictrue.edit.editor;

import pictrue.edit.inine.R;

/**
 * Holds only static constants and keeps no state. Each initializer names an R.id field directly,
 * so renaming or removing an id in a layout makes this class fail to compile instead of failing at
 * run time.
 */
public final class ViewIds {

    // activity_ps_mosaic
    public static final int top_bar = R.id.top_bar;
    public static final int sb_size = R.id.sb_size;
    public static final int tv_size = R.id.tv_size;
    public static final int mosaic = R.id.mosaic;
    public static final int qib_undo = R.id.qib_undo;
    public static final int qib_clear = R.id.qib_clear;
    /**
     * These two ad slots are separate ids from ad_container1 and ad_container2 further down, and
     * each layout uses only its own pair.
     */
    public static final int ad_container_first = R.id.ad_container_first;
    public static final int ad_container_second = R.id.ad_container_second;
    public static final int fl_picture = R.id.fl_picture;

    // activity_ps_rotate (with top_bar, ad_container_first and ad_container_second above)
    public static final int qib_rotate = R.id.qib_rotate;
    public static final int qib_filp_h = R.id.qib_filp_h;
    public static final int qib_filp_v = R.id.qib_filp_v;
    public static final int iv_picture = R.id.iv_picture;
    public static final int qib_reset = R.id.qib_reset;

    // activity_picture_edit (with qib_undo and fl_picture above)
    public static final int ad_container1 = R.id.ad_container1;
    public static final int ad_container2 = R.id.ad_container2;
    public static final int cb_special_effects = R.id.cb_special_effects;
    public static final int cl_adjust = R.id.cl_adjust;
    public static final int cl_filter = R.id.cl_filter;
    public static final int cl_frame = R.id.cl_frame;
    public static final int cl_graffiti = R.id.cl_graffiti;
    public static final int cl_special_effects = R.id.cl_special_effects;
    public static final int cl_sticker = R.id.cl_sticker;
    public static final int cl_txt = R.id.cl_txt;
    public static final int fl_frame = R.id.fl_frame;
    public static final int fl_frame_container = R.id.fl_frame_container;
    public static final int fl_picture_container = R.id.fl_picture_container;
    public static final int graffiti_view = R.id.graffiti_view;
    public static final int iv_frame = R.id.iv_frame;
    public static final int iv_frame_image = R.id.iv_frame_image;
    public static final int iv_image = R.id.iv_image;
    public static final int iv_image_bg = R.id.iv_image_bg;
    public static final int magic_image = R.id.magic_image;
    public static final int qib_contrast = R.id.qib_contrast;
    public static final int qib_frame_cancel = R.id.qib_frame_cancel;
    public static final int qib_frame_done = R.id.qib_frame_done;
    public static final int qib_graffiti = R.id.qib_graffiti;
    public static final int qib_graffiti_cancel = R.id.qib_graffiti_cancel;
    public static final int qib_graffiti_done = R.id.qib_graffiti_done;
    public static final int qib_graffiti_eraser = R.id.qib_graffiti_eraser;
    public static final int qib_redo = R.id.qib_redo;
    public static final int qib_sticker1 = R.id.qib_sticker1;
    public static final int qib_sticker2 = R.id.qib_sticker2;
    public static final int qib_sticker3 = R.id.qib_sticker3;
    public static final int qib_sticker4 = R.id.qib_sticker4;
    public static final int qib_sticker5 = R.id.qib_sticker5;
    public static final int qib_sticker6 = R.id.qib_sticker6;
    public static final int qib_sticker_album = R.id.qib_sticker_album;
    public static final int qib_txt_done = R.id.qib_txt_done;
    public static final int qiv2_filter_original = R.id.qiv2_filter_original;
    public static final int qiv2_filter_original_check = R.id.qiv2_filter_original_check;
    public static final int recycler_frame = R.id.recycler_frame;
    public static final int recycler_graffiti_color = R.id.recycler_graffiti_color;
    public static final int recycler_picture_edit = R.id.recycler_picture_edit;
    public static final int recycler_picture_filter = R.id.recycler_picture_filter;
    public static final int recycler_special_effects = R.id.recycler_special_effects;
    public static final int recycler_sticker = R.id.recycler_sticker;
    public static final int recycler_txt_color = R.id.recycler_txt_color;
    public static final int recycler_txt_typeface = R.id.recycler_txt_typeface;
    public static final int rg_adjust = R.id.rg_adjust;
    public static final int rg_special_effects = R.id.rg_special_effects;
    public static final int root_layout = R.id.root_layout;
    public static final int sb_graffiti_size = R.id.sb_graffiti_size;
    public static final int sb_txt_alpha = R.id.sb_txt_alpha;
    public static final int special_effects_view = R.id.special_effects_view;
    public static final int sticker_view = R.id.sticker_view;
    /**
     * topbar is its own id, separate from top_bar above and topBar below, so each constant finds
     * only the view that carries that exact id.
     */
    public static final int topbar = R.id.topbar;
    public static final int tv_adjust = R.id.tv_adjust;
    public static final int tv_content = R.id.tv_content;
    public static final int two_line_seek_bar = R.id.two_line_seek_bar;

    // activity_camera (with ad_container1, ad_container2, cl_filter, qiv2_filter_original and
    // qiv2_filter_original_check above)
    public static final int countdown_view = R.id.countdown_view;
    public static final int fl_camera = R.id.fl_camera;
    public static final int fl_camera_container = R.id.fl_camera_container;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_camera_size = R.id.qib_camera_size;
    public static final int qib_filter = R.id.qib_filter;
    public static final int qib_flash = R.id.qib_flash;
    public static final int qib_switch_camera = R.id.qib_switch_camera;
    public static final int qib_take_photo = R.id.qib_take_photo;
    public static final int qtv_album = R.id.qtv_album;
    public static final int qtv_countdown = R.id.qtv_countdown;
    public static final int recycler_camera_filter = R.id.recycler_camera_filter;

    // fragment_test
    public static final int topBar = R.id.topBar;
    public static final int btnPicture = R.id.btnPicture;
    public static final int btnPictures = R.id.btnPictures;
    public static final int btnVideo = R.id.btnVideo;
    public static final int btnAudio = R.id.btnAudio;
}
