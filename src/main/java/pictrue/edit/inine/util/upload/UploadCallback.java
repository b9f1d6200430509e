package pictrue.edit.inine.util.upload;

/**
 * The answer of UploadManager.upload: the uploaded file's URL, or failure.
 */
public interface UploadCallback {
    void onSuccess(String url);

    void onFailure();
}
