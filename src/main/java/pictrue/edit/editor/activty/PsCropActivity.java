package pictrue.edit.editor.activty;

import android.graphics.Bitmap;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import pictrue.edit.inine.R;

/**
 * Crop screen: each ratio (width to height) crops the picture to the largest centred area of that ratio, 原图
 * shows it whole; ✓ saves the picture as shown.
 */
public final class PsCropActivity extends PsBaseActivity {

    public static final Launcher Companion = new Launcher(PsCropActivity.class);

    // 原图, 1:1, 3:4, 4:3, 16:9
    private static final float[] RATIOS = {0, 1, 3 / 4f, 4 / 3f, 16 / 9f};

    public PsCropActivity() {
        super("裁剪", R.id.rg_crop);
    }

    @Override
    protected RecyclerView.Adapter<?> initTools() {
        ((RadioGroup) findViewById(R.id.rg_crop)).setOnCheckedChangeListener((group, id) -> {
            float ratio = RATIOS[group.indexOfChild(group.findViewById(id))];
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            if (ratio > 0) {
                width = Math.min(width, Math.round(height * ratio));
                height = Math.min(height, Math.round(width / ratio));
            }
            showPicture(Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2, (mBitmap.getHeight() - height) / 2, width, height));
        });
        return null;
    }
}
