package pictrue.edit.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Saves the bitmap as a PNG in the device's pictures folder and returns its path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return file.getPath();
    }

    /**
     * A copy of the picture with the overlay stretched over it.
     */
    public static Bitmap mergeBitmap(Bitmap picture, Bitmap overlay) {
        Bitmap bitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(bitmap).drawBitmap(overlay, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A width x height picture: the picture in the middle, the frame stretched over the whole.
     */
    public static Bitmap addFrame(Bitmap frame, Bitmap picture, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(picture, (width - picture.getWidth()) / 2f, (height - picture.getHeight()) / 2f, null);
        canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), null);
        return bitmap;
    }

    /**
     * A small copy of the picture, which looks blurred when stretched behind the frame.
     */
    public static Bitmap getBackgroundBitmap(Context context, Bitmap picture) {
        return Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / 20), Math.max(1, picture.getHeight() / 20), true);
    }
}
