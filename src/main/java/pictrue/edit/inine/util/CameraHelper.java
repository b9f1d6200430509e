/*
 * Drives one platform camera for a TextureView preview. The constructor registers this object as
 * the view's surface listener and makes a tap on the view call takePicture. start() opens the
 * camera at index cameraId, turns the display 90 degrees and reapplies the stored flash setting.
 * It binds the preview texture at once if the surface already exists; otherwise
 * onSurfaceTextureAvailable binds it later. release() must run before start() opens a camera
 * again, as switchCamera does. setPictureCallback should be called before the first tap, since the
 * saved path is handed to it directly.
 */
package pictrue.edit.inine.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.view.TextureView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The platform camera previewing on a TextureView. A tap on the preview takes a picture, saved as a
 * JPEG file in the app's pictures folder; its path goes to the PictureCallback.
 */
public class CameraHelper implements TextureView.SurfaceTextureListener {

    public interface PictureCallback {
        void onPictureTaken(String picturePath);
    }

    private final Activity activity;
    private final TextureView textureView;
    /**
     * Null until start() and again after release(). setFlashEnabled and takePicture use it
     * directly, so they need a started camera.
     */
    private Camera camera;
    /**
     * Index into the device's cameras, starting at 0; only switchCamera changes it.
     */
    private int cameraId;
    /**
     * Kept across start() calls, so a reopened or switched camera gets the same torch setting.
     */
    private boolean flashEnabled;
    private PictureCallback pictureCallback;

    public CameraHelper(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(view -> takePicture());
    }

    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * Opens the camera and starts the preview, which shows once the TextureView has its surface.
     */
    public void start() {
        camera = Camera.open(cameraId);
        camera.setDisplayOrientation(90);
        // Needs camera assigned on the line above, because it writes the remembered flash mode
        // into the new camera's parameters.
        setFlashEnabled(flashEnabled);
        if (textureView.isAvailable()) {
            // If the surface became available earlier while camera was still null, the listener
            // bound nothing, so binding is done here; the size arguments are unused.
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), 0, 0);
        }
        camera.startPreview();
    }

    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
        Camera.Parameters parameters = camera.getParameters();
        // Torch mode keeps the light on during the preview, not only at capture.
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * Reopens the preview on the next of the device's cameras.
     */
    public void switchCamera() {
        release();
        // Wraps round: with 2 cameras, id 1 becomes (1 + 1) % 2 = 0.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        start();
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulling the field makes a second release() do nothing and makes
            // onSurfaceTextureAvailable skip binding.
            camera = null;
        }
    }

    private void takePicture() {
        camera.takePicture(null, null, (data, taken) -> {
            // Named by the capture time in milliseconds, inside the app-specific external pictures
            // folder.
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                Toast.makeText(activity, "照片保存失败", Toast.LENGTH_SHORT).show();
                // On a write failure the user sees a toast and the callback is not called.
                return;
            }
            pictureCallback.onPictureTaken(file.getPath());
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Before start() there is no camera to bind; start() then binds the texture itself.
        if (camera != null) {
            try {
                camera.setPreviewTexture(surface);
            } catch (IOException e) {
                Toast.makeText(activity, "相机预览失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
