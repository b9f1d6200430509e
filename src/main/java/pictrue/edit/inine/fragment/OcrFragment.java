package pictrue.edit.inine.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quexin.pickmedialib.MediaModel;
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

/**
 * The list position becomes mode, and mode picks both the image source and the recognizer. Album
 * picks carry requestCode 2 when chosen straight from mode 1, and requestCode 1 when chosen
 * through the dialog.
 */
public final class OcrFragment extends BaseFragment {

    private int mode;
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private HashMap viewCache;

    /**
     * The shared counter "times" in prefs "sp" reads as 1 when unset and blocks at 5. A fresh
     * install therefore gets four recognitions, storing 2, 3, 4 and 5 in turn. The counter is
     * bumped before recognizing, so failed recognitions also count.
     */
    private final void recognizeWithLimit(String str) {
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getContext(), "sp");
        if (sharedPrefsHelper.getInt("times", 1) >= 5) {
            sharedPrefsHelper.onLimitReached();
            return;
        }
        sharedPrefsHelper.putInt("times", sharedPrefsHelper.getInt("times", 1) + 1);
        showLoading("正在识别...");
        OcrRecognizer.recognize(this, str, new RecognizeCallback() {
            @Override
            public void onFail(String msg) {
                hideLoading();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                hideLoading();
                // An empty result is reported as nothing found instead of opening
                // DistinguishActivity.
                if (result.length() == 0) {
                    Toast.makeText(getContext(), "未识别到内容！", Toast.LENGTH_SHORT).show();
                } else {
                    DistinguishActivity.Companion.start(getContext(), result);
                }
            }
        });
    }

    /**
     * Reached from performAction for mode 2. Each option dismisses the sheet before acting, and
     * the launchers are null until onAttach has registered them.
     */
    private final void showOcrDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_ocr);
        ((TextView) dialog.findViewById(ViewIds.tvCamera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
                PermissionHelper.requestPermissions(requireActivity(), new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        ActivityResultLauncher<Intent> launcher = OcrFragment.this.cameraLauncher;
                        if (launcher != null) {
                            launcher.launch(new Intent(OcrFragment.this.getContext(), PhotographActivity.class));
                        }
                    }
                }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        ((TextView) dialog.findViewById(ViewIds.tvAlbum)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
                ActivityResultLauncher<PickerMediaParameter> launcher = OcrFragment.this.pickerLauncher;
                if (launcher != null) {
                    // requestCode 1 routes the picked image to recognizeWithMode rather than
                    // recognizeWithLimit.
                    launcher.launch(new PickerMediaParameter().picture().requestCode(1));
                }
            }
        });
        ((TextView) dialog.findViewById(ViewIds.tvCancel)).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    /**
     * Uses the same counter and limit as recognizeWithLimit, so the two methods draw on one quota.
     */
    private final void recognizeWithMode(String str) {
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getContext(), "sp");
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
        // Mode 0 or 1 uses recognize and mode 2 uses recognizeAlternative. Camera results always
        // land here, so a capture from mode 0 uses recognize and one from the dialog uses
        // recognizeAlternative.
        int currentMode = mode;
        if (currentMode == 0 || currentMode == 1) {
            OcrRecognizer.recognize(this, str, callback);
        } else if (currentMode == 2) {
            OcrRecognizer.recognizeAlternative(this, str, callback);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ocr;
    }

    @Override
    protected void initView() {
        // Icon order sets the mode each row triggers; reordering this list changes which action a
        // row runs.
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new ImageIconAdapter(CollectionsKt.arrayListOf(new Integer[]{R.mipmap.ic_ocr01,
                R.mipmap.ic_ocr02, R.mipmap.ic_ocr04, R.mipmap.ic_ocr03}));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int i) {
                mode = i;
                requestAction();
            }
        });
        ((RecyclerView) findCachedView(ViewIds.recyclerOcr)).setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerOcr);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void performAction() {
        ((ImageView) findCachedView(ViewIds.ivOcr)).post(new Runnable() {
            @Override
            public final void run() {
                // Mode 0 launches PhotographActivity once permissions are granted, 1 opens the
                // album, and 3 goes to YuyinActivity. Mode 2 or any other value shows the source
                // dialog.
                if (mode == 0) {
                    PermissionHelper.requestPermissions(requireActivity(), new PermissionHelper.PermissionCallback() {
                        @Override
                        public final void onGranted() {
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
                    Pair[] params = new Pair[0];
                    FragmentActivity activity = requireActivity();
                    AnkoInternals.internalStartActivity(activity, YuyinActivity.class, params);
                } else {
                    showOcrDialog();
                }
            }
        });
    }

    public void clearViewCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Launchers must be registered before the fragment is created, which is why registration
        // happens in onAttach rather than when a click arrives.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult resutl) {
                if (resutl.isPicker()) {
                    // Only the first picked item is used, and request codes other than 1 and 2 are
                    // ignored.
                    int requestCode = resutl.getRequestCode();
                    if (requestCode != 1) {
                        if (requestCode == 2) {
                            String path = ((MediaModel) resutl.getResultData().get(0)).getPath();
                            recognizeWithLimit(path);
                        }
                    } else {
                        String path2 = ((MediaModel) resutl.getResultData().get(0)).getPath();
                        recognizeWithMode(path2);
                    }
                }
            }
        });
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public final void onActivityResult(ActivityResult result) {
                        // -1 is Activity.RESULT_OK. A cancelled capture, or a missing or empty
                        // "picturePath", starts nothing.
                        if (result.getResultCode() == -1 && result.getData() != null) {
                            Intent data = result.getData();

                            String stringExtra = data.getStringExtra("picturePath");
                            if (!(stringExtra == null || stringExtra.length() == 0)) {
                                recognizeWithMode(stringExtra);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so that a recreated view hierarchy is looked up afresh instead of
        // returning views from the destroyed one.
        clearViewCache();
    }

    /**
     * Caches findViewById results by id. It returns null without caching while there is no view,
     * and a missing id is stored as null and looked up again the next time.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
