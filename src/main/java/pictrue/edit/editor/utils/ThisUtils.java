package pictrue.edit.editor.utils;

import android.graphics.Bitmap;

/**
 * Bitmaps handed between the editing screens.
 */
public class ThisUtils {

    public static Bitmap pictureBitmap;

    public static Bitmap saveBitmap;
}
