/*
 * Editing-tools screen where each tool button, after an ad and a storage permission grant, either
 * opens a screen directly or opens the media picker and then an editor. A click stores the view in
 * selectedView and calls showAd. onAdFinished reads that view, turns its id into a picker request
 * code and launches pickerLauncher. The picker's answer comes back to onPickResult, which maps the
 * code to the editor activity for the chosen picture. The codes used in onAdFinished and
 * onPickResult must stay paired.
 */
package pictrue.edit.editor.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;

import pictrue.edit.editor.activty.JigsawModelActivity;
import pictrue.edit.editor.activty.PictureEditActivity;
import pictrue.edit.editor.activty.PsCropActivity;
import pictrue.edit.editor.activty.PsFilterActivity;
import pictrue.edit.editor.activty.PsGraffitiActivity;
import pictrue.edit.editor.activty.PsMosaicActivity;
import pictrue.edit.editor.activty.PsRotateActivity;
import pictrue.edit.editor.activty.PsTxtActivity;
import pictrue.edit.editor.activty.SettingActivity;
import pictrue.edit.editor.ad.AdFragment;
import pictrue.edit.editor.util.PermissionHelper;
import pictrue.edit.inine.R;

public class Tab2Frament extends AdFragment {

    @BindView(R.id.masaike)
    QMUIAlphaImageButton masaike;

    /**
     * The button tapped before the ad; it is consumed and cleared in onGranted. null means no
     * action is pending.
     */
    private View selectedView;
    /**
     * Registered in onAttach. Each launch carries a request code, which onPickResult reads back
     * from the result with getRequestCode.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;

    /**
     * Does nothing when isPicked is false. Only the first picked item's path is passed on.
     */
    private void onPickResult(MediaPickerResult result) {
        if (result.isPicked()) {
            String path = result.getResultData().get(0).getPath();
            // Request codes map to editors as follows: 1 PsGraffitiActivity, 2 and 6 both
            // PsRotateActivity (with 0 and 1 as the last argument), 3 PsFilterActivity, 4
            // PsTxtActivity, 5 PsMosaicActivity, 7 PsCropActivity, 10 PictureEditActivity. Any
            // other code does nothing. For example, a tap on mirror launches code 6, so the chosen
            // file opens in PsRotateActivity with 1.
            switch (result.getRequestCode()) {
                case 1:
                    PsGraffitiActivity.Companion.start(getContext(), result.getResultData().get(0).getPath());
                    break;
                case 2:
                    PsRotateActivity.Companion.start(getContext(), path, 0);
                    break;
                case 3:
                    PsFilterActivity.Companion.start(getContext(), path);
                    break;
                case 4:
                    PsTxtActivity.Companion.start(getContext(), result.getResultData().get(0).getPath());
                    break;
                case 5:
                    PsMosaicActivity.Companion.start(getContext(), path);
                    break;
                case 6:
                    PsRotateActivity.Companion.start(getContext(), path, 1);
                    break;
                case 7:
                    PsCropActivity.Companion.start(getContext(), path);
                    break;
                case 10:
                    PictureEditActivity.Companion.start(getContext(), path);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    /**
     * Nothing to set up here, because the binder wires every button to onClick.
     */
    @Override
    protected void initView() {

    }

    // Runs the action of the last clicked view once the storage permission is granted
    @Override
    protected void onAdFinished() {
        // Posted through the bound button so the permission request runs on the UI thread after
        // onAdFinished returns.
        masaike.post(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissions(requireActivity(), new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Picker buttons launch with the codes onPickResult expects: masaike 5,
                        // tuya 1, rotate 2, lvjing 3, wenzi 4, mirror 6, clip 7, edit 10. mine and
                        // puzzle open their screens at once, without the picker.
                        if (selectedView != null) {
                            switch (selectedView.getId()) {
                                case R.id.masaike: {
                                    MediaPickerParameter parameter = new MediaPickerParameter();
                                    parameter.picture();
                                    parameter.requestCode(5);
                                    pickerLauncher.launch(parameter);
                                    break;
                                }
                                case R.id.tuya: {
                                    MediaPickerParameter parameter = new MediaPickerParameter();
                                    parameter.picture();
                                    parameter.requestCode(1);
                                    pickerLauncher.launch(parameter);
                                    break;
                                }
                                case R.id.rotate: {
                                    MediaPickerParameter parameter = new MediaPickerParameter();
                                    parameter.picture();
                                    parameter.requestCode(2);
                                    pickerLauncher.launch(parameter);
                                    break;
                                }
                                case R.id.lvjing: {
                                    MediaPickerParameter parameter = new MediaPickerParameter();
                                    parameter.picture();
                                    parameter.requestCode(3);
                                    pickerLauncher.launch(parameter);
                                    break;
                                }
                                case R.id.wenzi: {
                                    MediaPickerParameter parameter = new MediaPickerParameter();
                                    parameter.picture();
                                    parameter.requestCode(4);
                                    pickerLauncher.launch(parameter);
                                    break;
                                }
                                case R.id.mine:
                                    startActivity(new Intent(getContext(), SettingActivity.class));
                                    break;
                                case R.id.mirror: {
                                    MediaPickerParameter parameter = new MediaPickerParameter();
                                    parameter.picture();
                                    parameter.requestCode(6);
                                    pickerLauncher.launch(parameter);
                                    break;
                                }
                                case R.id.clip: {
                                    MediaPickerParameter parameter = new MediaPickerParameter();
                                    parameter.picture();
                                    parameter.requestCode(7);
                                    pickerLauncher.launch(parameter);
                                    break;
                                }
                                case R.id.puzzle:
                                    startActivity(new Intent(getContext(), JigsawModelActivity.class));
                                    break;

                                case R.id.edit: {
                                    MediaPickerParameter parameter = new MediaPickerParameter();
                                    parameter.picture();
                                    parameter.requestCode(10);
                                    pickerLauncher.launch(parameter);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        // Cleared after every grant, whether or not an action ran, so one ad leads
                        // to at most one action.
                        selectedView = null;
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach satisfies the Activity Result API rule that launchers be
        // registered before the fragment is created. It also gives pickerLauncher a value before
        // any click can use it.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), result -> {
            onPickResult(result);
        });
    }

    @OnClick
    public void onClick(View view) {
        // Records which button was tapped, then starts the ad; the action itself waits for
        // onAdFinished. A second tap before then replaces the first.
        selectedView = view;
        showAd();
    }

}
