package pictrue.edit.editor.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.core.widget.MagicImageView;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import pictrue.edit.editor.ad.BaseActivity;
import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

/**
 * The graffiti, filter, text and crop screens: the picture of the "Picture" extra fitted in the frame, the
 * screen's own tools, ✕ and ✓ in the top bar. ✓ hands edited() to the save screen, whose RESULT_OK closes this
 * screen too. A picture that can't be loaded closes the screen at once.
 */
public abstract class PsBaseActivity extends BaseActivity {

    private final String title;
    private final int tools;
    protected Bitmap mBitmap;
    private ActivityResultLauncher<Intent> resultLauncher;

    PsBaseActivity(String title, int tools) {
        this.title = title;
        this.tools = tools;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_edit;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle(title);
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(v -> commitMosaic());

        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("Picture"));
        if (mBitmap == null) {
            Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                finish();
            }
        });
        showPicture(mBitmap);
        findViewById(tools).setVisibility(View.VISIBLE);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycler.setAdapter(initTools());
        loadAds(findViewById(R.id.ad_container_first), findViewById(R.id.ad_container_second));
    }

    /**
     * Sets up the screen's tools; returns the adapter of the row under them, if it has one.
     */
    protected abstract RecyclerView.Adapter<?> initTools();

    // Shows the picture, its frame fitted to the picture's ratio within the container
    protected void showPicture(Bitmap bitmap) {
        View container = findViewById(R.id.fl_picture_container);
        View frame = findViewById(R.id.fl_picture);
        container.post(() -> {
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            float rate = bitmap.getWidth() / (float) bitmap.getHeight();
            boolean wide = rate > container.getWidth() / (float) container.getHeight();
            params.width = wide ? container.getWidth() : Math.round(container.getHeight() * rate);
            params.height = wide ? Math.round(container.getWidth() / rate) : container.getHeight();
            frame.setLayoutParams(params);
        });
        ((MagicImageView) findViewById(R.id.magic_image)).setImageBitmap(bitmap);
    }

    // The picture as shown
    protected Bitmap edited() {
        return ((MagicImageView) findViewById(R.id.magic_image)).getBitmap();
    }

    @Override
    protected void onPostCreate() {
        super.onPostCreate();
        ThisUtils.saveBitmap = edited();
        resultLauncher.launch(new Intent(this, PsSaveActivity.class));
    }

    public static final class Launcher {

        private final Class<? extends Activity> type;

        Launcher(Class<? extends Activity> type) {
            this.type = type;
        }

        public final void start(Context context, String picture) {
            // A null context is ignored
            if (context != null) {
                AnkoInternals.internalStartActivity(context, type, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }
}
