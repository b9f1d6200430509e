package pictrue.edit.editor.entity;

import java.util.Arrays;
import java.util.List;

import pictrue.edit.inine.R;

/**
 * A tab of the home grid: its icon (also the camera's shutter for it) and title.
 */
public class TabModel {
    public final int img;
    public final String title;

    public TabModel(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public static List<TabModel> getData() {
        return Arrays.asList(new TabModel(R.mipmap.ic_camera_tab1, "人像"), new TabModel(R.mipmap.ic_camera_tab2, "风景"),
                new TabModel(R.mipmap.ic_camera_tab3, "美食"), new TabModel(R.mipmap.ic_camera_tab4, "夜景"),
                new TabModel(R.mipmap.ic_camera_tab5, "街拍"), new TabModel(R.mipmap.ic_camera_tab6, "自拍"));
    }
}
