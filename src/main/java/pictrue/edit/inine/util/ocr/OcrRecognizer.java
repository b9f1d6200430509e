package pictrue.edit.inine.util.ocr;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;

import cloud.OcrService;
import kotlin.io.FilesKt;

/**
 * Reads the picture and hands it to the cloud OCR service off the main thread: recognize() with its
 * general mode, recognizeAlternative() with its accurate mode. The answer comes on the main thread,
 * only while the fragment is still added.
 */
public class OcrRecognizer {

    public static void recognize(Fragment fragment, String path, RecognizeCallback callback) {
        recognize(fragment, path, "general", callback);
    }

    public static void recognizeAlternative(Fragment fragment, String path, RecognizeCallback callback) {
        recognize(fragment, path, "accurate", callback);
    }

    private static void recognize(Fragment fragment, String path, String mode, RecognizeCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(path);
            try {
                String result = OcrService.recognize(file.getName(), FilesKt.readBytes(file), mode);
                mainHandler.post(() -> {
                    if (fragment.isAdded()) {
                        callback.onSuccess(result);
                    }
                });
            } catch (IOException e) {
                mainHandler.post(() -> {
                    if (fragment.isAdded()) {
                        callback.onFail(e.getMessage());
                    }
                });
            }
        }).start();
    }
}
