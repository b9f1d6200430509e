/*
 * Stand-in for the media picker's contract: opens PickerMediaActivity with the parameter and hands back what was
 * picked there, with the parameter's request code.
 */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    static final String PARAMETER = "parameter";
    static final String DATA = "data";
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        requestCode = input.requestCode;
        return new Intent(context, PickerMediaActivity.class).putExtra(PARAMETER, input);
    }

    @SuppressWarnings("unchecked")
    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        List<MediaModel> data = resultCode == Activity.RESULT_OK
                ? (List<MediaModel>) intent.getSerializableExtra(DATA) : new ArrayList<>();
        return new PickerMediaResult(requestCode, data);
    }
}
