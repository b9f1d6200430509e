/*
 * Runs a camera preview screen that returns a captured photo's path to the caller, or, when
 * launched with a nonzero TYPE extra, hands the photo and a chosen language pair to
 * TranslatePictureActivity. init reads TYPE once and every listener captures that value, so the
 * mode is fixed for the activity's life. Views are looked up through findCachedView, which
 * memoizes findViewById results by id. The CameraHelper is created and started in init, driven by
 * the flash and switch buttons, delivers its result through the picture callback, and is released
 * and cleared in onDestroy, which is why each use null-checks the field.
 */
package pictrue.edit.inine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.HashMap;

import pictrue.edit.inine.R;
import pictrue.edit.inine.ViewIds;
import pictrue.edit.inine.base.BaseActivity;
import pictrue.edit.inine.entity.LanguageModel;
import pictrue.edit.inine.util.CameraHelper;
import pictrue.edit.inine.util.LanguageProvider;
import pictrue.edit.inine.view.LanguageDialog;

public final class PhotographActivity extends BaseActivity {
    /**
     * Assigned in init and set to null in onDestroy, so every listener re-reads it and checks for
     * null before use.
     */
    private CameraHelper camera;
    /**
     * Raw map from view id to View, created lazily on the first lookup; a stored null is
     * indistinguishable from a miss, so an absent id is searched again on every call.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }

    /**
     * Returns the cached view for this id when one exists. The int id is autoboxed as the key; on
     * a miss it calls findViewById and caches whatever comes back, so repeated lookups of the same
     * id skip the view-tree search.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(i, findViewById);
        return findViewById;
    }

    /**
     * Source and target codes sent to the translation screen. They start as automatic detection
     * and "en", and change only through the language dialogs or the swap button, which are wired
     * only when TYPE is nonzero.
     */
    private String language1Code = "auto";
    private String language2Code = "en";

    @Override
    protected void init() {
        RelativeLayout relativeLayout;
        // 0 means pick mode, which hides the photograph panel and returns the path via setResult;
        // any other value selects translation mode.
        int type = getIntent().getIntExtra("TYPE", 0);
        relativeLayout = (RelativeLayout) findCachedView(ViewIds.rlPhotograph);
        relativeLayout.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        TextureView textureView = (TextureView) findCachedView(ViewIds.textureView);
        // The helper is constructed and started before its callback is attached; since the field
        // was just assigned, the null check below always passes at this point.
        this.camera = new CameraHelper(this, textureView);
        this.camera.start();
        CameraHelper cameraHelper = this.camera;
        if (cameraHelper != null) {
            cameraHelper.setPictureCallback(new CameraHelper.PictureCallback() {
                @Override
                public void onPictureTaken(String picturePath) {
                    // In pick mode the path goes back as the "picturePath" extra with RESULT_OK.
                    // In translation mode the language codes are read when the picture arrives, so
                    // choices made after init are used. Either way the activity then finishes.
                    if (type == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("picturePath", picturePath);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        TranslatePictureActivity.INSTANCE.start(context, picturePath, language1Code, language2Code);
                    }
                    finish();
                }
            });
        }
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qibBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qibFlash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageButton qib_flash = (QMUIAlphaImageButton) findCachedView(ViewIds.qibFlash);
                // The button's selected state doubles as the flash flag: each tap flips it, then
                // the icon and the camera's flash setting follow the new state.
                qib_flash.setSelected(!qib_flash.isSelected());
                if (qib_flash.isSelected()) {
                    qib_flash.setImageResource(R.mipmap.ic_photograph_flash_t);
                    CameraHelper camera = PhotographActivity.this.camera;
                    if (camera != null) {
                        camera.setFlashEnabled(true);
                    }
                } else {
                    qib_flash.setImageResource(R.mipmap.ic_photograph_flash_f);
                    CameraHelper camera = PhotographActivity.this.camera;
                    if (camera != null) {
                        camera.setFlashEnabled(false);
                    }
                }
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qibSwitchCamera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraHelper camera = PhotographActivity.this.camera;
                if (camera != null) {
                    camera.switchCamera();
                }
            }
        });
        // The language pickers and the swap button get listeners only in translation mode.
        if (type != 0) {
            setupLanguageListeners();
        }
        FrameLayout fl_banner1 = (FrameLayout) findCachedView(ViewIds.flBanner1);
        FrameLayout fl_banner2 = (FrameLayout) findCachedView(ViewIds.flBanner2);
        setupBanners(fl_banner1, fl_banner2);
    }

    /**
     * Wires both language labels to selection dialogs and wires the swap button. The index a
     * dialog reports is looked up again in the same LanguageProvider list that was passed to
     * addItems, so it relies on the dialog keeping that list's order.
     */
    private void setupLanguageListeners() {
        AppCompatTextView language1View = (QMUIAlphaTextView) findCachedView(ViewIds.qtvLanguage1);
        language1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LanguageDialog(PhotographActivity.this).addItems(LanguageProvider.getLanguageList1(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                LanguageModel languageModel = (LanguageModel) LanguageProvider.getLanguageList1().get(i);
                                // The stored code and the label are updated together, so the text
                                // shown always matches the code later sent for translation.
                                language1Code = languageModel.getCode();
                                TextView qtv_language1 = (QMUIAlphaTextView) findCachedView(ViewIds.qtvLanguage1);
                                qtv_language1.setText(languageModel.getTitle());
                            }
                        }).show();
            }
        });
        AppCompatTextView language2View = (QMUIAlphaTextView) this.findCachedView(ViewIds.qtvLanguage2);
        language2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LanguageDialog(PhotographActivity.this).addItems(LanguageProvider.getLanguageList2(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                LanguageModel languageModel = (LanguageModel) LanguageProvider.getLanguageList2().get(i);
                                // Same as the first picker, but for the target list and
                                // language2Code.
                                language2Code = languageModel.getCode();
                                TextView qtv_language2 = (QMUIAlphaTextView) findCachedView(ViewIds.qtvLanguage2);
                                qtv_language2.setText(languageModel.getTitle());
                            }
                        }).show();
            }
        });
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qibSwap)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Automatic detection cannot become a target language
                if ("auto".equals(language1Code)) {
                    return;
                }
                // Swaps both the codes and the label texts; the first label's text is saved before
                // it is overwritten. With codes "zh" and "en", a tap leaves language1Code as "en"
                // and language2Code as "zh".
                String code1Temp = language1Code;
                AppCompatTextView qtv_language1 = (QMUIAlphaTextView) findCachedView(ViewIds.qtvLanguage1);
                String language1Title = qtv_language1.getText().toString();
                TextView qtv_language1Target = (QMUIAlphaTextView) findCachedView(ViewIds.qtvLanguage1);
                AppCompatTextView qtv_language2 = (QMUIAlphaTextView) findCachedView(ViewIds.qtvLanguage2);
                qtv_language1Target.setText(qtv_language2.getText());
                TextView qtv_language2Target = (QMUIAlphaTextView) findCachedView(ViewIds.qtvLanguage2);
                qtv_language2Target.setText(language1Title);
                language1Code = language2Code;
                language2Code = code1Temp;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the field is cleared, so a click handled later finds null and skips the
        // camera.
        CameraHelper cameraHelper = this.camera;
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        this.camera = null;
    }

}
