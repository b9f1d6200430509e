package pictrue.edit.editor.activty;

import android.app.Activity;
import android.widget.ImageView;

import pictrue.edit.editor.base.BaseActivity;
import pictrue.edit.editor.utils.BitmapUtils;
import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

/**
 * Shows ThisUtils.saveBitmap, saves it to the pictures folder, tells the user and closes with RESULT_OK.
 */
public class PsSaveActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_save;
    }

    @Override
    protected void initViews() {
        ImageView picture = findViewById(R.id.iv_picture);
        picture.setImageBitmap(ThisUtils.saveBitmap);
        BitmapUtils.saveBitmap(this, ThisUtils.saveBitmap);
        showSuccessTip(picture, "已保存到相册");
        setResult(Activity.RESULT_OK);
        // The tip is dismissed after 1500 ms; the screen closes with it
        picture.postDelayed(this::finish, 1500);
    }
}
