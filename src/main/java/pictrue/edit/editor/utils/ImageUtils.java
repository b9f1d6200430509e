/*
 * Returns a new, filtered bitmap turned by the given degrees; its bounds grow to fit, so 90 turns
 * 400x300 into 300x400.
 */
package pictrue.edit.editor.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
