/*
 * Stand-in for the media picker's MediaPicker* parameter (same library, other face): the picker parameter with
 * the video and audio collections.
 */
package com.quexin.pickmedialib;

import android.provider.MediaStore;

public class MediaPickerParameter extends PickerMediaParameter {

    public MediaPickerParameter video() {
        collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
        return this;
    }

    public MediaPickerParameter audio() {
        collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
        return this;
    }
}
