/*
 * Holds one drawable id for a cover; getData() builds the four covers as a fixed-size list in
 * display order.
 */
package pictrue.edit.editor.entity;

import java.util.Arrays;
import java.util.List;

import pictrue.edit.inine.R;

/**
 * A cover of the home cover flow.
 */
public class ImageModel {
    public final int img;

    public ImageModel(int img) {
        this.img = img;
    }

    public static List<ImageModel> getData() {
        return Arrays.asList(new ImageModel(R.mipmap.cover1), new ImageModel(R.mipmap.cover2),
                new ImageModel(R.mipmap.cover3), new ImageModel(R.mipmap.cover4));
    }
}
