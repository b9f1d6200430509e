/*
 * Runs a mosaic editor that shows a picture in a MosaicView, with a brush-size slider and undo and
 * clear buttons. The picture comes from the "Picture" extra, loaded by Glide into
 * ThisUtils.pictureBitmap, or else from a bitmap already held in ThisUtils.pictureBitmap.
 * fitMosaicView sizes the view once the frame has been laid out. onPostCreate posts a step with
 * two outcomes. With a loaded picture, the bitmap goes into ThisUtils.saveBitmap and
 * PsSaveActivity opens through resultLauncher, and this screen closes when that returns RESULT_OK.
 * Otherwise any edited bitmap is written back to ThisUtils.pictureBitmap and the screen returns
 * RESULT_OK.
 */
package pictrue.edit.editor.activty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import pictrue.edit.editor.ViewIds;
import pictrue.edit.editor.ad.BaseActivity;
import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

public final class PsMosaicActivity extends BaseActivity {

    public static final Launcher Companion = new Launcher();

    /**
     * Set by loadPicture: true when the "Picture" extra is a non-empty string. It picks both the
     * loading path and the branch taken in onPostCreate.
     */
    private boolean hasPicture;

    /**
     * Registered only when hasPicture is true and left null otherwise, which is why onPostCreate
     * checks it before launching.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_mosaic;
    }

    @Override
    protected void initViews() {

        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).setTitle("马赛克");
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar))
                .addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        finish();
                    }
                });
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar))
                .addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        commitMosaic();
                    }
                });

        // Must run before the hasPicture check below, since loadPicture is what sets the flag.
        loadPicture();

        // Without a picture path, edit the bitmap already held in ThisUtils
        if (!hasPicture) {
            // With no path and no held bitmap there is nothing to edit, so the screen closes
            // before any slider or button listener is attached.
            if (ThisUtils.pictureBitmap == null) {
                finish();
                return;
            }
            fitMosaicView();
        }

        ((SeekBar) findViewCached(ViewIds.sb_size)).setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Mosaic sizes start at 10
                ((TextView) findViewCached(ViewIds.tv_size)).setText(String.valueOf(i + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((MosaicView) findViewCached(ViewIds.mosaic)).setMosaicSize(((SeekBar) findViewCached(ViewIds.sb_size)).getProgress() + 10f);
            }
        }));

        ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_undo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MosaicView) findViewCached(ViewIds.mosaic)).undo();
            }
        });

        ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MosaicView) findViewCached(ViewIds.mosaic)).clear();
            }
        });

        loadAds((FrameLayout) findViewCached(ViewIds.ad_container_first), (FrameLayout) findViewCached(ViewIds.ad_container_second));
    }

    private void loadPicture() {
        String picture = getIntent().getStringExtra("Picture");
        hasPicture = (picture != null && !picture.isEmpty());

        if (hasPicture) {
            // Registered during initViews, while the activity is still being created, as AndroidX
            // requires. Only RESULT_OK from the save screen closes this one; any other result
            // leaves it open.
            resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult it) {
                            if (it.getResultCode() == Activity.RESULT_OK) {
                                finish();
                            }
                        }
                    });
            // The loading indicator stays up until Glide calls either onResourceReady or
            // onLoadFailed, and both of them hide it.
            showLoading("");
            final RequestBuilder<Bitmap> barrageSetting = Glide.with(this).asBitmap();
            barrageSetting.load(picture);
            barrageSetting.into(new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    hideLoading();
                    // Stored in the shared ThisUtils slot because fitMosaicView and onPostCreate
                    // read the bitmap from there rather than from this callback.
                    ThisUtils.pictureBitmap = resource;
                    fitMosaicView();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    hideLoading();
                    // On failure the error is shown against the top bar and the screen stays open
                    // with no picture in the mosaic view.
                    showErrorMessage(findViewCached(ViewIds.top_bar), "图片错误");
                }
            });
        }
    }

    // Sizes the mosaic view to the picture's aspect ratio within the picture frame
    private void fitMosaicView() {
        ((FrameLayout) findViewCached(ViewIds.fl_picture)).post(new Runnable() {

            @Override
            public void run() {
                // Runs from a post on the frame so it executes after layout, when the frame's
                // getWidth and getHeight give measured sizes rather than zero.
                ViewGroup.LayoutParams params = ((MosaicView) findViewCached(ViewIds.mosaic)).getLayoutParams();
                // Compares aspect ratios. For example, a 2000x1000 bitmap (ratio 2.0) in a
                // 1000x1500 frame (ratio about 0.67) sets showWidth to true, so the view is fitted
                // to the frame's width.
                boolean showWidth = (ThisUtils.pictureBitmap.getWidth() / (ThisUtils.pictureBitmap.getHeight() * 1.0f)) > (((FrameLayout) findViewCached(ViewIds.fl_picture)).getWidth() / (((FrameLayout) findViewCached(ViewIds.fl_picture)).getHeight() * 1.0f));
                if (showWidth) {
                    params.width = ((FrameLayout) findViewCached(ViewIds.fl_picture)).getWidth();
                    // The height follows from the width and the picture's ratio: with the numbers
                    // above, 1000 / 2.0 gives a height of 500.
                    params.height = (int) (((FrameLayout) findViewCached(ViewIds.fl_picture)).getWidth() / (ThisUtils.pictureBitmap.getWidth() * 1.0f / (ThisUtils.pictureBitmap.getHeight() * 1.0f)));
                } else {
                    // A relatively taller picture fills the frame's height instead. For example, a
                    // 1000x2000 bitmap (ratio 0.5) in a 1000x1500 frame gets height 1500 and width
                    // 1500 * 0.5 = 750.
                    params.width = (int) (((FrameLayout) findViewCached(ViewIds.fl_picture)).getHeight() * (ThisUtils.pictureBitmap.getWidth() / (ThisUtils.pictureBitmap.getHeight() * 1.0f)));
                    params.height = ((FrameLayout) findViewCached(ViewIds.fl_picture)).getHeight();
                }
                ((MosaicView) findViewCached(ViewIds.mosaic)).setLayoutParams(params);
                ((MosaicView) findViewCached(ViewIds.mosaic)).setImageBitmap(ThisUtils.pictureBitmap);
            }
        });
    }


    @Override
    protected void onPostCreate() {
        super.onPostCreate();

        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).post(new Runnable() {
            @Override
            public void run() {
                // A loaded picture goes on to the save screen; otherwise the result returns to the caller
                if (hasPicture) {
                    // Uses the MosaicView's bitmap only if the user has edited it; otherwise it
                    // passes on the unedited picture.
                    Bitmap bitmap = ((MosaicView) findViewCached(ViewIds.mosaic)).isEdited() ? ((MosaicView) findViewCached(ViewIds.mosaic)).getImageBitmap() : ThisUtils.pictureBitmap;
                    ThisUtils.saveBitmap = bitmap;
                    if (resultLauncher != null) {
                        // Started for a result so that the callback registered in loadPicture can
                        // close this screen once saving reports RESULT_OK.
                        resultLauncher.launch(new Intent(PsMosaicActivity.this, PsSaveActivity.class));
                    }
                } else {
                    if (((MosaicView) findViewCached(ViewIds.mosaic)).isEdited()) {
                        // Without edits, neither the shared bitmap nor the result is touched, so
                        // the caller sees the activity's default RESULT_CANCELED.
                        ThisUtils.pictureBitmap = ((MosaicView) findViewCached(ViewIds.mosaic)).getImageBitmap();
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Looks each id up with findViewById once and keeps the view in viewCache, creating the map on
     * first use. A lookup that returns null is stored as null and repeated on the next call,
     * because get cannot tell it apart from a missing key.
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

    private HashMap viewCache;


    public static final class Launcher {

        private Launcher() {

        }

        /**
         * Does nothing for a null context. The path is put under "Picture", the key that
         * loadPicture reads.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsMosaicActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }

        }
    }


}
