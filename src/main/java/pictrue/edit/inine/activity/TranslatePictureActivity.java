/*
 * Screen that shows the picture file named by the "path" extra, then on a new thread sends the
 * file's name and bytes, with the "from" and "to" extras, to OcrService.translatePicture. Back on
 * the UI thread, the first two entries of the result fill the source and translation views; an
 * IOException instead shows its message as an error tip. The loading tip covers the call and is
 * hidden on both paths.
 */
package pictrue.edit.inine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.io.IOException;

import cloud.OcrService;
import kotlin.io.FilesKt;
import pictrue.edit.inine.R;
import pictrue.edit.inine.base.BaseActivity;

/**
 * Shows the picture ("path"), its text and the text translated from "from" into "to" by the cloud
 * picture-translation service, which is asked off the main thread.
 */
public class TranslatePictureActivity extends BaseActivity {

    public static final Launcher INSTANCE = new Launcher();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate_picture;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("拍照翻译");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        File file = new File(getIntent().getStringExtra("path"));
        ((ImageView) findViewById(R.id.ivPicture)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        // Shown before the thread starts, so it covers the whole request.
        showLoading("正在翻译...");
        new Thread(() -> {
            try {
                // A blocking call: the file is read whole into memory and the service answer is
                // awaited, hence the worker thread.
                String[] texts = OcrService.translatePicture(file.getName(), FilesKt.readBytes(file),
                        getIntent().getStringExtra("from"), getIntent().getStringExtra("to"));
                // Views may only be touched on the UI thread, so both outcomes switch back before
                // hideLoading() and setText.
                runOnUiThread(() -> {
                    hideLoading();
                    ((TextView) findViewById(R.id.tvSource)).setText(texts[0]);
                    ((TextView) findViewById(R.id.tvTranslation)).setText(texts[1]);
                });
            } catch (IOException e) {
                // Only IOException is caught here; the tip is anchored on the top bar, whose
                // handler times its dismissal.
                runOnUiThread(() -> {
                    hideLoading();
                    showErrorTip(topBar, e.getMessage());
                });
            }
        }).start();
    }

    public static final class Launcher {

        private Launcher() {
        }

        public void start(Context context, String path, String from, String to) {
            context.startActivity(new Intent(context, TranslatePictureActivity.class)
                    .putExtra("path", path).putExtra("from", from).putExtra("to", to));
        }
    }
}
