/*
 * Test screen for the media picker. Four buttons launch it for one picture, up to nine pictures,
 * videos or audio files, using request codes 1 to 4. The result callback registered in onAttach
 * turns each code into a message passed to showTip with the top bar. Views come from
 * findCachedView, a per-fragment id-to-view map used instead of a binder, and onDestroyView
 * empties that map so views of a destroyed layout are not handed out later.
 */
package pictrue.edit.editor.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;

import java.util.HashMap;

import pictrue.edit.editor.ViewIds;
import pictrue.edit.editor.base.BaseFragment;
import pictrue.edit.inine.R;

public final class TestFragment extends BaseFragment {
    /**
     * Set in onAttach. Each click handler copies it to a local and skips the launch while it is
     * null.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    /**
     * Raw map from boxed view id to View. It is created on the first lookup and emptied when the
     * view is destroyed.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListeners() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).setTitle(R.string.app_name);
        
        Button pictureButton = (Button) this.findCachedView(ViewIds.btnPicture);
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // Code 1 asks for a picture without setting max. Its result branch reads only the
                // first item's path.
                ActivityResultLauncher<MediaPickerParameter> launcher = pickerLauncher;
                if (launcher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.picture();
                    parameter.requestCode(1);
                    launcher.launch(parameter);
                }
        
            }
        });
        
        Button picturesButton = (Button) this.findCachedView(ViewIds.btnPictures);
        picturesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
        
                ActivityResultLauncher<MediaPickerParameter> launcher = pickerLauncher;
                if (launcher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.picture();
                    // max(9) limits the selection to nine. The code 2 result reports how many
                    // pictures came back, so choosing 3 shows a count of 3.
                    parameter.max(9);
                    parameter.requestCode(2);
                    launcher.launch(parameter);
                }
        
            }
        });
        Button videoButton = (Button) this.findCachedView(ViewIds.btnVideo);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
        
                ActivityResultLauncher<MediaPickerParameter> launcher = pickerLauncher;
                if (launcher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.video();
                    parameter.max(9);
                    parameter.requestCode(3);
                    launcher.launch(parameter);
                }
        
            }
        });
        Button audioButton = (Button) this.findCachedView(ViewIds.btnAudio);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
        
                ActivityResultLauncher<MediaPickerParameter> launcher = pickerLauncher;
                if (launcher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    // Audio uses the same limit of nine with code 4, and its result shows the
                    // number of items.
                    parameter.audio();
                    parameter.max(9);
                    parameter.requestCode(4);
                    launcher.launch(parameter);
                }
        
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the layout being destroyed. Without clearing them, later
        // lookups would return views from the old hierarchy instead of the recreated one.
        this.clearViewCache();
    }


    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks a view up by id once and keeps it for later calls
    public View findCachedView(int id) {
        // Created lazily, so a fragment whose views are never looked up allocates no map.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            // When there is no view yet or any more, there is nothing to search, so this returns
            // null and caches nothing.
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A miss is stored as null too, but get then returns null again. So missing ids are
            // searched on every call rather than remembered.
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach so the launcher exists before the fragment is created, as the
        // Activity Result API requires.
        this.pickerLauncher = this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public void onActivityResult(MediaPickerResult it) {
                // When isPicked is false nothing is shown. Code 1 shows the first file's path, and
                // codes 2, 3 and 4 show how many pictures, videos or audio files were chosen.
                if (it.isPicked()) {
                    switch(it.getRequestCode()) {
                        case 1:
                            showTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), it.getResultData().get(0).getPath());
                            break;
                        case 2:
                            showTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "选择了" + it.getResultData().size() + "张图片");
                            break;
                        case 3:
                            showTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "选择了" + it.getResultData().size() + "个视频");
                            break;
                        case 4:
                            showTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "选择了" + it.getResultData().size() + "个音频");
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }


}
