/*
 * Stand-in for the media picker's screen: lists the device's media of the parameter's collection (newest first)
 * and returns the tapped ones once max are picked.
 */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class PickerMediaActivity extends Activity {

    private final ArrayList<MediaModel> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PickerMediaParameter parameter = (PickerMediaParameter) getIntent().getSerializableExtra(PickerMediaContract.PARAMETER);
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(Uri.parse(parameter.collection),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            picked.add(new MediaModel(paths.get(position)));
            if (picked.size() == parameter.max) {
                setResult(RESULT_OK, new Intent().putExtra(PickerMediaContract.DATA, picked));
                finish();
            }
        });
        setContentView(list);
    }
}
