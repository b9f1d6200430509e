/*
 * Stand-in for the media picker's MediaPicker* contract (same library, other face): hands on to
 * PickerMediaContract.
 */
package com.quexin.pickmedialib;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    private final PickerMediaContract contract = new PickerMediaContract();

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return contract.createIntent(context, input);
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        PickerMediaResult result = contract.parseResult(resultCode, intent);
        return new MediaPickerResult(result.getRequestCode(), result.getResultData());
    }
}
