/*
 * Stand-in for magicshow's GL camera preview (a device and a renderer; not served): a plain view showing a
 * picture of one colour in the preview's ratio through the filter; a photo is that picture as shown.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.function.Consumer;

import com.zero.magicshow.core.camera.CameraEngine2;

public class MagicCameraView2 extends MagicImageView {

    private Consumer<Bitmap> takePhotoListener;
    private final CameraEngine2 cameraEngine2 = new CameraEngine2(() -> takePhotoListener.accept(getBitmap()));
    private boolean isBackCamera;

    public MagicCameraView2(Context context) {
        super(context, null);
    }

    public CameraEngine2 getCameraEngine2() {
        return cameraEngine2;
    }

    // height over width
    public void setRatio(float ratio) {
        Bitmap preview = Bitmap.createBitmap(360, Math.round(360 * ratio), Bitmap.Config.ARGB_8888);
        preview.eraseColor(0xFF3C8CC8);
        setImageBitmap(preview);
        refreshDisplay();
    }

    public void setIsBackCamera(boolean isBackCamera) {
        this.isBackCamera = isBackCamera;
    }

    // switches between the back and the front camera; true when it was the back one
    public boolean switchCamera() {
        isBackCamera = !isBackCamera;
        return !isBackCamera;
    }

    // the plain view's filters are ready at once
    public void setInitFilterListener(Runnable listener) {
        listener.run();
    }

    public void setTakePhotoListener(Consumer<Bitmap> listener) {
        takePhotoListener = listener;
    }
}
