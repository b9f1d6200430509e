/*
 * Stand-in for the media picker's MediaPicker* result (same library, other face): the picker result.
 */
package com.quexin.pickmedialib;

import java.util.List;

public class MediaPickerResult extends PickerMediaResult {

    MediaPickerResult(int requestCode, List<MediaModel> resultData) {
        super(requestCode, resultData);
    }

    public boolean isPicked() {
        return isPicker();
    }
}
