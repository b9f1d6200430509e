/*
 * Stand-in for the cloud OCR and picture-translation services (servers that can't be had). It decodes the
 * picture for real and computes its text from it: the mode, file name and pixel size, or nothing for a
 * picture of one colour. A picture it can't decode is refused.
 */
package cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public final class OcrService {

    public static String recognize(String name, byte[] image, String mode) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            throw new IOException("图片无法识别");
        }
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != bitmap.getPixel(0, 0)) {
                    return mode + " " + name + " " + bitmap.getWidth() + "x" + bitmap.getHeight();
                }
            }
        }
        return "";
    }

    /**
     * The picture's text and its translation from "from" ("auto": Chinese if it holds Han characters,
     * else English) into "to".
     */
    public static String[] translatePicture(String name, byte[] image, String from, String to) throws IOException {
        String text = recognize(name, image, "general");
        if ("auto".equals(from)) {
            from = text.matches(".*\\p{IsHan}.*") ? "zh" : "en";
        }
        return new String[]{text, "[" + from + "→" + to + "] " + text};
    }
}
