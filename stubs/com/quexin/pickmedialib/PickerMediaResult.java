/*
 * Stand-in for the media picker's result: the parameter's request code and the picked media (none when the
 * picker was left).
 */
package com.quexin.pickmedialib;

import java.util.List;

public class PickerMediaResult {

    private final int requestCode;
    private final List<MediaModel> resultData;

    PickerMediaResult(int requestCode, List<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public boolean isPicker() {
        return !resultData.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
