/*
 * Runs a rotate or mirror screen for the image file named by the "Picture" extra, shown in a
 * PhotoView. The "type" extra decides which tool buttons are visible. Each rotate or flip press
 * replaces mBitmap with a transformed copy, so the changes build on each other, and reset decodes
 * the file again. onPostCreate posts a step that hands mBitmap to ThisUtils.saveBitmap, starts
 * PsSaveActivity, sets RESULT_OK and closes this screen.
 */
package pictrue.edit.editor.activty;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import pictrue.edit.editor.ViewIds;
import pictrue.edit.editor.ad.BaseActivity;
import pictrue.edit.editor.utils.ImageUtils;
import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

public final class PsRotateActivity extends BaseActivity {

    private HashMap viewCache;
    /**
     * The same key is used by initViews to read the type and by Launcher.start to write it.
     */
    private static String typeExtraKey = "type";

    public static final Launcher Companion = new Launcher();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_rotate;
    }

    @Override
    protected void initViews() {

        // 0 shows the rotate tool, 1 the flip (mirror) tools
        int type = getIntent().getIntExtra(typeExtraKey, -1);
        // Any other value, including the default -1 when the extra is absent, leaves the title and
        // the button visibility as the layout defines them.
        switch (type) {
            case 0:
                ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).setTitle("旋转");
                findViewCached(ViewIds.qib_rotate).setVisibility(View.VISIBLE);
                findViewCached(ViewIds.qib_filp_h).setVisibility(View.GONE);
                findViewCached(ViewIds.qib_filp_v).setVisibility(View.GONE);
                break;
            case 1:
                ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).setTitle("镜像");
                findViewCached(ViewIds.qib_rotate).setVisibility(View.GONE);
                findViewCached(ViewIds.qib_filp_h).setVisibility(View.VISIBLE);
                findViewCached(ViewIds.qib_filp_v).setVisibility(View.VISIBLE);
                break;
        }

        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commitMosaic();
                    }
                });


        // The path is kept here because the reset listener below decodes it again.
        String picture = getIntent().getStringExtra("Picture");
        // BitmapFactory.decodeFile returns null when the file can't be decoded; the screen then
        // says so and closes.
        mBitmap = BitmapFactory.decodeFile(picture);
        if (mBitmap == null) {
            Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((PhotoView) findViewCached(ViewIds.iv_picture)).setImageBitmap(mBitmap);

        // Reset reloads the original picture from disk
        findViewCached(ViewIds.qib_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decodes the file afresh, which drops all rotations and flips made so far.
                mBitmap = BitmapFactory.decodeFile(picture);
                ((PhotoView) findViewCached(ViewIds.iv_picture)).setImageBitmap(mBitmap);
            }
        });

        findViewCached(ViewIds.qib_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes -90 to ImageUtils.rotateBitmap on each press. The result replaces
                // mBitmap, so the next press works on the rotated image.
                mBitmap = ImageUtils.rotateBitmap(mBitmap, -90);
                ((PhotoView) findViewCached(ViewIds.iv_picture)).setImageBitmap(mBitmap);
            }
        });

        findViewCached(ViewIds.qib_filp_h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // Each press mirrors the current bitmap, so two presses bring back the orientation
                // from before the first.
                mBitmap = flipHorizontal(mBitmap);
                ((PhotoView) findViewCached(ViewIds.iv_picture)).setImageBitmap(mBitmap);
            }
        });

        findViewCached(ViewIds.qib_filp_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                mBitmap = flipVertical(mBitmap);
                ((PhotoView) findViewCached(ViewIds.iv_picture)).setImageBitmap(mBitmap);
            }
        });

        loadAds((FrameLayout) findViewCached(ViewIds.ad_container_first), (FrameLayout) findViewCached(ViewIds.ad_container_second));
    }


    @Override
    protected void onPostCreate() {
        super.onPostCreate();
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).post(new Runnable() {
            @Override
            public void run() {
                // Takes whatever mBitmap holds at the moment this posted step runs.
                ThisUtils.saveBitmap = mBitmap;
                // Started directly, not for a result. This screen then sets RESULT_OK and finishes
                // straight away, so control passes back to its caller.
                AnkoInternals.internalStartActivity(PsRotateActivity.this,
                        PsSaveActivity.class, new Pair[0]);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }


    /**
     * The current working image. Each transform assigns a new bitmap here rather than changing the
     * old one in place.
     */
    private Bitmap mBitmap;


    /**
     * Scaling x by -1 mirrors the image left to right. Bitmap.createBitmap applies the matrix over
     * the full w by h source and returns a new bitmap of the same size, with filtering turned on.
     */
    private Bitmap flipHorizontal(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1.0F, 1.0F);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bmp;
    }

    /**
     * Works the same way as flipHorizontal, but scales y by -1 to mirror the image top to bottom.
     */
    private Bitmap flipVertical(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(1.0F, -1.0F);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bmp;
    }


    /**
     * Caches each findViewById result per id in viewCache, creating the map lazily. A null result
     * is stored and looked up again on the next call.
     */
    public View findViewCached(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);

        }
        return view;

    }


    public final static class Launcher {

        private Launcher() {

        }

        /**
         * Does nothing for a null context. It passes the path under "Picture" and the type under
         * typeExtraKey, where 0 means rotate and 1 means mirror.
         */
        public final void start(Context context, String picture, int type) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsRotateActivity.class, new Pair[]{TuplesKt.to("Picture", picture), TuplesKt.to(typeExtraKey, type)});
            }

        }


    }


}
