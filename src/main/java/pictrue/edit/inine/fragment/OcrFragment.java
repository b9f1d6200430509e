/*
 * Screen for text recognition. Tapping one of four icons stores its position in mode and calls
 * requestAction. performAction then opens the camera, the picker, the voice screen or a bottom
 * sheet, depending on mode. Results come back through two launchers registered in onAttach and go
 * to recognizeWithLimit or recognizeWithMode. Both share a usage counter in the preferences file
 * sp and open DistinguishActivity with any non-empty text.
 */
package pictrue.edit.inine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import pictrue.edit.editor.util.PermissionHelper;

import pictrue.edit.inine.R;
import pictrue.edit.inine.ViewIds;
import pictrue.edit.inine.activity.DistinguishActivity;
import pictrue.edit.inine.activity.PhotographActivity;
import pictrue.edit.inine.activity.YuyinActivity;
import pictrue.edit.inine.adapter.ImageIconAdapter;
import pictrue.edit.inine.base.BaseFragment;
import pictrue.edit.inine.util.SharedPrefsHelper;
import pictrue.edit.inine.util.ocr.OcrRecognizer;
import pictrue.edit.inine.util.ocr.RecognizeCallback;

public final class OcrFragment extends BaseFragment {

    /**
     * Position of the last tapped icon, 0 to 3. It is read again when a result returns, so the
     * engine chosen in recognizeWithMode follows the icon tapped before the camera or picker
     * opened.
     */
    private int mode;
    /**
     * Both launchers stay null until onAttach registers them, which is why every launch checks for
     * null.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private HashMap viewCache;

    private void recognizeWithLimit(String path) {
        // The counter under times in file sp reads 1 when absent. Calls go ahead while it is below
        // 5 and each one adds 1, so from a fresh store four recognitions run (reading 1, 2, 3 and
        // 4) and the fifth call reaches onLimitReached instead.
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getContext(), "sp");
        if (sharedPrefsHelper.getInt("times", 1) >= 5) {
            sharedPrefsHelper.onLimitReached();
            return;
        }
        sharedPrefsHelper.putInt("times", sharedPrefsHelper.getInt("times", 1) + 1);
        // Shown before the asynchronous call, and both callback paths hide it again.
        showLoading("正在识别...");
        OcrRecognizer.recognize(this, path, new RecognizeCallback() {
            @Override
            public void onFail(String msg) {
                hideLoading();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                hideLoading();
                // An empty result shows a toast instead of opening the result screen; result must
                // not be null here.
                if (result.length() == 0) {
                    Toast.makeText(getContext(), "未识别到内容！", Toast.LENGTH_SHORT).show();
                } else {
                    DistinguishActivity.Companion.start(getContext(), result);
                }
            }
        });
    }

    /**
     * Builds a new bottom sheet on each call. The camera and album choices both end in
     * recognizeWithMode, so with mode 2 either source is read by recognizeAlternative.
     */
    private void showOcrDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_ocr);
        // The ids must exist in dialog_ocr, or findViewById returns null and setting the listener
        // throws.
        dialog.findViewById(ViewIds.tvCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PermissionHelper.requestPermissions(requireActivity(), new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ActivityResultLauncher<Intent> launcher = OcrFragment.this.cameraLauncher;
                        if (launcher != null) {
                            launcher.launch(new Intent(OcrFragment.this.getContext(), PhotographActivity.class));
                        }
                    }
                }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        dialog.findViewById(ViewIds.tvAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ActivityResultLauncher<PickerMediaParameter> launcher = OcrFragment.this.pickerLauncher;
                if (launcher != null) {
                    // Request code 1 tells the picker callback to route the image to
                    // recognizeWithMode, while mode 1 uses code 2 instead.
                    launcher.launch(new PickerMediaParameter().picture().requestCode(1));
                }
            }
        });
        dialog.findViewById(ViewIds.tvCancel).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    private void recognizeWithMode(String path) {
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getContext(), "sp");
        // Uses the same counter, key and limit as recognizeWithLimit, so both paths draw on one
        // allowance.
        if (sharedPrefsHelper.getInt("times", 1) >= 5) {
            sharedPrefsHelper.onLimitReached();
            return;
        }
        sharedPrefsHelper.putInt("times", sharedPrefsHelper.getInt("times", 1) + 1);
        showLoading("正在识别...");
        RecognizeCallback callback = new RecognizeCallback() {
            @Override
            public void onFail(String msg) {
                hideLoading();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (result.length() == 0) {
                    Toast.makeText(getContext(), "未识别到内容！", Toast.LENGTH_SHORT).show();
                } else {
                    DistinguishActivity.Companion.start(getContext(), result);
                }
            }
        };
        // Modes 0 and 1 use recognize and mode 2 uses recognizeAlternative; for mode 3 no
        // recognizer starts.
        if (mode == 0 || mode == 1) {
            OcrRecognizer.recognize(this, path, callback);
        } else if (mode == 2) {
            OcrRecognizer.recognizeAlternative(this, path, callback);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ocr;
    }

    @Override
    protected void initView() {
        // Icon order sets the mode: positions 0 to 3 are ic_ocr01, ic_ocr02, ic_ocr04 and
        // ic_ocr03.
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new ImageIconAdapter(CollectionsKt.arrayListOf(new Integer[]{R.mipmap.ic_ocr01,
                R.mipmap.ic_ocr02, R.mipmap.ic_ocr04, R.mipmap.ic_ocr03}));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                mode = position;
                requestAction();
            }
        });
        ((RecyclerView) findCachedView(ViewIds.recyclerOcr)).setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerOcr);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void performAction() {
        // Posted on ivOcr, so that view must be in the layout and the fragment's view must exist,
        // or findCachedView returns null and post throws.
        findCachedView(ViewIds.ivOcr).post(new Runnable() {
            @Override
            public void run() {
                if (mode == 0) {
                    PermissionHelper.requestPermissions(requireActivity(), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ActivityResultLauncher<Intent> launcher = cameraLauncher;
                            if (launcher != null) {
                                launcher.launch(new Intent(getContext(), PhotographActivity.class));
                            }
                        }
                    }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
                } else if (mode == 1) {
                    ActivityResultLauncher<PickerMediaParameter> launcher = pickerLauncher;
                    if (launcher != null) {
                        launcher.launch(new PickerMediaParameter().picture().requestCode(2));
                    }
                } else if (mode == 3) {
                    // An empty Pair array starts YuyinActivity with no extras.
                    AnkoInternals.internalStartActivity(requireActivity(), YuyinActivity.class, new Pair[0]);
                } else {
                    // Reached only for mode 2, since positions run from 0 to 3.
                    showOcrDialog();
                }
            }
        });
    }

    /**
     * Drops cached views so a recreated view hierarchy is looked up afresh instead of returning
     * views from the destroyed one.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The launchers are registered here, before the fragment is created, because the Activity
        // Result API rejects registration once the fragment has started.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public void onActivityResult(PickerMediaResult result) {
                // A cancelled pick, or a request code other than 1 or 2, is ignored. Only the
                // first picked item is used, so a successful pick must return at least one.
                if (result.isPicker()) {
                    int requestCode = result.getRequestCode();
                    if (requestCode != 1) {
                        if (requestCode == 2) {
                            String path = result.getResultData().get(0).getPath();
                            recognizeWithLimit(path);
                        }
                    } else {
                        String path = result.getResultData().get(0).getPath();
                        recognizeWithMode(path);
                    }
                }
            }
        });
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled capture, or a missing or empty "picturePath", starts nothing.
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            Intent data = result.getData();

                            String picturePath = data.getStringExtra("picturePath");
                            if (!(picturePath == null || picturePath.length() == 0)) {
                                recognizeWithMode(picturePath);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so findCachedView cannot hand out views from it.
        clearViewCache();
    }

    public View findCachedView(int id) {
        // The map is created on first use. A miss searches the current root and caches the result,
        // and with no root it returns null without caching. For example, the first call for ivOcr
        // runs findViewById and a second call returns the stored view.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
