package pictrue.edit.editor.activty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import pictrue.edit.editor.base.BaseActivity;
import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

/**
 * Puzzle templates: the chosen one's pictures are picked, each centre-cropped to its cell of one square
 * picture, and handed to the save screen, whose RESULT_OK closes this screen too.
 */
public class JigsawModelActivity extends BaseActivity {

    // columns and rows of each template, in the layout's order
    private static final int[][] TEMPLATES = {{2, 1}, {1, 2}, {3, 1}, {2, 2}};

    // the side of the composed picture
    private static final int SIZE = 1080;

    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    private ActivityResultLauncher<Intent> resultLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigsaw_model;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle("拼图");
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(v -> finish());
        // the request code is the template's index
        pickerLauncher = registerForActivityResult(new PickerMediaContract(),
                result -> compose(TEMPLATES[result.getRequestCode()], result.getResultData()));
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                finish();
            }
        });
        ViewGroup templates = findViewById(R.id.ll_templates);
        for (int i = 0; i < TEMPLATES.length; i++) {
            int index = i;
            // the top bar comes first
            templates.getChildAt(i + 1).setOnClickListener(v -> pickerLauncher.launch(new PickerMediaParameter()
                    .picture().max(TEMPLATES[index][0] * TEMPLATES[index][1]).requestCode(index)));
        }
    }

    private void compose(int[] template, List<MediaModel> pictures) {
        int columns = template[0];
        int rows = template[1];
        if (pictures.size() < columns * rows) {
            return;
        }
        int width = SIZE / columns;
        int height = SIZE / rows;
        Bitmap jigsaw = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        for (int i = 0; i < columns * rows; i++) {
            Bitmap picture = BitmapFactory.decodeFile(pictures.get(i).getPath());
            // the middle of the picture in the cell's ratio, scaled to the cell
            int w = Math.min(picture.getWidth(), Math.round(picture.getHeight() * width / (float) height));
            int h = Math.min(picture.getHeight(), Math.round(picture.getWidth() * height / (float) width));
            Bitmap cell = Bitmap.createScaledBitmap(Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2,
                    (picture.getHeight() - h) / 2, w, h), width, height, true);
            cell.getPixels(pixels, 0, width, 0, 0, width, height);
            jigsaw.setPixels(pixels, 0, width, i % columns * width, i / columns * height, width, height);
        }
        ThisUtils.saveBitmap = jigsaw;
        resultLauncher.launch(new Intent(this, PsSaveActivity.class));
    }
}
