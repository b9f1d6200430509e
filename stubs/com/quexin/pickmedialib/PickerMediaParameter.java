/*
 * Stand-in for the media picker's parameter (com.quexin.pickmedialib; no registry serves it): which media to
 * list (the MediaStore collection; pictures unless set), how many to pick (1) and the request code the result
 * hands back.
 */
package com.quexin.pickmedialib;

import android.provider.MediaStore;

import java.io.Serializable;

public class PickerMediaParameter implements Serializable {

    String collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    int max = 1;
    int requestCode;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public PickerMediaParameter picture() {
        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
