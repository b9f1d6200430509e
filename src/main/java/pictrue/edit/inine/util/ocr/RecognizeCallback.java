package pictrue.edit.inine.util.ocr;

/**
 * The answer of a recognition, on the main thread: the recognised text (empty when there is none) or
 * why it failed.
 */
public interface RecognizeCallback {
    void onSuccess(String result);

    void onFail(String msg);
}
