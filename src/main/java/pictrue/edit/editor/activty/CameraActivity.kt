/*
 * Runs a camera screen that restores saved ratio, countdown and filter settings, shows a live
 * filtered preview, and after a shot saves the bitmap and opens PictureEditActivity with its path
 * before finishing. initViews calls restoreSettings first because it creates spUtils, which every
 * later step reads and writes. The preview view is only built in openCamera, after
 * checkPermissions finds camera and storage access granted. Until then each cameraView call is
 * skipped by its null check. Each setting is saved under a fixed key in one preference file as
 * soon as it changes, and most controls hide the filter panel before they act.
 */
package pictrue.edit.editor.activty

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.zero.magicshow.core.camera.CameraEngine2
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.CameraFocusView
import com.zero.magicshow.core.widget.MagicCameraView2
import com.zero.magicshow.widget.CountdownView
import org.greenrobot.eventbus.EventBus
import pictrue.edit.editor.ViewIds
import pictrue.edit.editor.ad.BaseActivity
import pictrue.edit.editor.adapter.FilterAdapter
import pictrue.edit.editor.entity.RefreshWorkEvent
import pictrue.edit.editor.entity.TabModel
import pictrue.edit.editor.utils.BitmapUtils
import pictrue.edit.inine.R
import pictrue.edit.inine.util.SharedPrefsHelper

@SuppressLint("all")
class CameraActivity : BaseActivity() {

    private var cameraSize = 0 // 0是全屏，2是3:4，3是1:1，4是1:2
    private var countdown = 0 // 0是关闭，3是3秒

    /**
     * Null until openCamera's posted block builds it. It is rebuilt each time openCamera runs,
     * replacing the previous view inside fl_camera.
     */
    private var cameraView: MagicCameraView2? = null
    private lateinit var spUtils: SharedPrefsHelper
    private lateinit var filterAdapter: FilterAdapter

    private val prefsName = "sp_camear"
    private val sizeKey = "camera_size"
    private val isBackKey = "camera_is_back"
    private val filterKey = "camera_filter"
    private val countdownKey = "camera_count_down"

    override fun getLayoutId() = R.layout.activity_camera

    /**
     * Order matters: restoreSettings creates spUtils before initFilterList reads it. The camera
     * itself only opens later, through checkPermissions.
     */
    override fun initViews() {
        showAds(
            findViewById<FrameLayout>(ViewIds.ad_container1),
            findViewById<FrameLayout>(ViewIds.ad_container2)
        )
        // Runs while cameraView is still null, so only the container layout and the size icon
        // change here. The preview ratio comes from the frame's measured size in openCamera.
        restoreSettings()
        initFilterList()
        bindClickListeners()
        askPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    private fun initFilterList() {
        // Any type other than 10 is used as an index into TabModel.getData() to pick the shutter
        // icon, so it must be a valid index there.
        val type = intent.getIntExtra("type", 0)
        if (type != 10) {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_take_photo)
                .setImageResource(TabModel.getData()[type].img)
        } else {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_take_photo).setImageResource(R.mipmap.ic_camera_shoot)
        }

        // A pos passed in the intent overrides the saved filter and is saved itself. Without one
        // the saved value is used, and -1 means no filter. For example, a launch with pos 5 saves
        // 5, and a later launch without pos reads 5 back.
        var pos = intent.getIntExtra("pos", -1)
        if (pos != -1) {
            spUtils.putInt(filterKey, pos)
        } else {
            pos = spUtils.getInt(filterKey, -1)
        }
        filterAdapter = FilterAdapter(pos)
        // On the first pass cameraView is still null, because it is only created in openCamera's
        // posted block. The saved filter is then applied by setInitFilterListener in openCamera.
        cameraView?.setFilter(filterAdapter.filterAt(pos))
        // Only when selectPosition returns true are the filter applied, the position saved and the
        // original-image check mark hidden.
        filterAdapter.setOnItemClickListener { _, _, position ->
            if (filterAdapter.selectPosition(position)) {
                cameraView?.setFilter(filterAdapter.filterAt(position))
                spUtils.putInt(filterKey, position)
                findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check).visibility = View.GONE
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_camera_filter).apply {
            layoutManager =
                LinearLayoutManager(this@CameraActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
            scrollToPosition(pos)
        }

        // A passed or saved filter means the original image is not the current choice, so its
        // check mark is hidden.
        if (pos != -1) {
            findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check).visibility = View.GONE
        }

        findViewById<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original).setOnClickListener {
            findViewById<ImageView>(ViewIds.qiv2_filter_original_check).visibility = View.VISIBLE
            // -1 means the original image with no filter. It is saved as -1, so the restore in
            // openCamera skips it.
            filterAdapter.selectPosition(-1)
            cameraView?.let {
                it.setFilter(MagicFilterType.NONE)
            }
            spUtils.putInt(filterKey, -1)
        }
    }

    private fun restoreSettings() {
        spUtils = SharedPrefsHelper(this, prefsName)
        // Size 0 has no branch, so the container keeps the layout params it was inflated with.
        cameraSize = spUtils.getInt(sizeKey, cameraSize)
        when (cameraSize) {
            2 -> applyCameraRatio(3, 4, R.mipmap.ic_camera_size2)
            3 -> applyCameraRatio(1, 1, R.mipmap.ic_camera_size3)
            4 -> applyCameraRatio(1, 2, R.mipmap.ic_camera_size4)
        }

        // Only 3 gets a label here, because toggleCountdown only ever stores 0 or 3.
        countdown = spUtils.getInt(countdownKey, countdown)
        if (countdown == 3) {
            findViewById<CountdownView>(ViewIds.countdown_view).setSecond(countdown.toString())
        }

        // Only ACTION_DOWN acts: it closes the filter panel and, once a preview exists, shows the
        // focus marker at the touch point and asks the engine to focus there.
        findViewById<FrameLayout>(ViewIds.fl_camera).setOnTouchListener { _, event ->
            //触摸屏幕，焦点跟着切换
            if (event.action == MotionEvent.ACTION_DOWN) {
                setFilterPanelVisible(false)
                cameraView?.also {
                    val focusView = findViewById<CameraFocusView>(R.id.camera_focus_view)
                    focusView.showFocus(event.x, event.y)
                    //每次对焦后，重置状态
                    it.cameraEngine2?.focusOnTouch(event.x, event.y, object : CameraEngine2.FocusCallback {
                        override fun onFocused() {
                            focusView.hideFocus()
                        }

                    })
                }
            }
            // Returns false, so this listener does not consume the touch.
            false
        }
    }

    private fun bindClickListeners() {
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_camera_size).setOnClickListener { showSizeMenu() }
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_countdown).setOnClickListener { toggleCountdown() }
        // When the countdown ends it fires the shot directly on the engine. This is the delayed
        // half of takePhoto.
        findViewById<CountdownView>(ViewIds.countdown_view)
            .setListener { cameraView?.cameraEngine2?.takePhoto() }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).setOnClickListener { toggleFlash() }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_switch_camera).setOnClickListener { switchCamera() }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_back).setOnClickListener { handleBack() }

        // Registered during initViews. The Activity Result API requires launchers to be registered
        // before the activity is started. Only the first picked item is opened, and this screen
        // then finishes.
        val pickLauncher =
            registerForActivityResult(PickerMediaContract()) { result ->
                if (result.isPicker) {
                    result.resultData[0].let {
                        PictureEditActivity.start(this, it.path)
                        finish()
                    }
                }
            }
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_album).setOnClickListener {
            setFilterPanelVisible(false)
            pickLauncher.launch(PickerMediaParameter().apply { picture() })
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_take_photo).setOnClickListener { takePhoto() }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_filter).setOnClickListener {
            val panel = findViewById<ConstraintLayout>(ViewIds.cl_filter)
            setFilterPanelVisible(panel.visibility != View.VISIBLE)
        }
    }

    override fun openCamera() {
        super.openCamera()
        // Posted so that fl_camera has been laid out, which gives real width and height for the
        // ratio below.
        findViewById<FrameLayout>(ViewIds.fl_camera_container).post {
            val cameraFrame = findViewById<FrameLayout>(ViewIds.fl_camera)
            // Clears any earlier preview, so calling openCamera again does not stack camera views.
            cameraFrame.removeAllViews()
            cameraView = MagicCameraView2(this)
            cameraView?.setZOrderOnTop(false)
            // The ratio is height over width. For example, a 1080 × 1920 frame gives 1920 / 1080 ≈
            // 1.78.
            cameraView?.setRatio(cameraFrame.height.toFloat() / cameraFrame.width)
            // Defaults to the back camera when switchCamera has never saved a value.
            cameraView?.setIsBackCamera(spUtils.getBoolean(isBackKey, true))
            cameraView?.setInitFilterListener {
                // 滤镜初始化完成后，恢复上次选择的滤镜
                spUtils.getInt(filterKey, -1).takeIf { i -> i != -1 }?.also {
                    cameraView?.setFilter(filterAdapter.filterAt(it))
                }
            }
            // Both UI updates are wrapped in runOnUiThread, so they reach the main thread whatever
            // thread the engine calls this listener on.
            cameraView?.setTakePhotoListener { bitmap ->
                runOnUiThread {
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).apply {
                        isSelected = false
                        findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash)
                            .setImageResource(R.mipmap.ic_camera_flash_off)
                    }
                }
                // Saving happens between the two UI blocks. The editor is started only after a
                // path has been returned.
                val path = BitmapUtils.saveBitmap(this, bitmap)
                runOnUiThread {
                    // Re-enables the shutter that takePhoto disabled, and puts the countdown digit
                    // back for the next shot.
                    findViewById<QMUIAlphaImageButton>(ViewIds.qib_take_photo).isClickable = true
                    if (countdown > 0) {
                        findViewById<CountdownView>(ViewIds.countdown_view)
                            .setSecond(countdown.toString())
                    }
                    PictureEditActivity.start(this, path)
                    // Posts RefreshWorkEvent on the default EventBus after each saved photo;
                    // finish() then closes the camera.
                    EventBus.getDefault().post(RefreshWorkEvent())
                    finish()
                }
            }
            cameraFrame.addView(cameraView)
        }
    }

    /**
     * openCamera is only reached when both permissions are granted. Otherwise the preview is never
     * built.
     */
    override fun checkPermissions() {
        super.checkPermissions()
        if (XXPermissions.isGranted(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            openCamera()
        }
    }

    /**
     * Back first closes an open filter panel. Only a second press, with the panel hidden, goes to
     * the base handler.
     */
    override fun handleBack() {
        val panel = findViewById<ConstraintLayout>(ViewIds.cl_filter)
        if (panel.visibility == View.VISIBLE) {
            setFilterPanelVisible(false)
        } else {
            super.handleBack()
        }
    }

    private fun setFilterPanelVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(ViewIds.cl_filter).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 闪光灯设置
     */
    private fun toggleFlash() {
        setFilterPanelVisible(false)
        val flashButton = findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash)
        // The button shows whatever switchFlash returns, not the requested state. With no camera
        // view it falls to false, so the icon stays off. For example, tapping when off requests
        // true, and the icon turns on only if the engine returns true.
        flashButton.isSelected = cameraView?.cameraEngine2?.switchFlash(!flashButton.isSelected) ?: false
        if (flashButton.isSelected)
            flashButton.setImageResource(R.mipmap.ic_camera_flash_on)
        else
            flashButton.setImageResource(R.mipmap.ic_camera_flash_off)
    }

    /**
     * 拍照,需要先判断是否需要倒计时
     */
    private fun takePhoto() {
        setFilterPanelVisible(false)
        // Blocks repeated taps until the photo listener re-enables the button.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_take_photo).isClickable = false
        if (countdown > 0) {
            findViewById<CountdownView>(ViewIds.countdown_view).start(countdown)
        } else {
            cameraView?.cameraEngine2?.takePhoto()
        }
    }

    /**
     * 设置倒计时
     */
    private fun toggleCountdown() {
        setFilterPanelVisible(false)
        // Toggles only between 0 and 3. An empty label marks the off state, and the choice is
        // saved at once.
        if (countdown == 0) {
            countdown = 3
            findViewById<CountdownView>(ViewIds.countdown_view).setSecond("3")
        } else {
            countdown = 0
            findViewById<CountdownView>(ViewIds.countdown_view).setSecond("")
        }
        spUtils.putInt(countdownKey, countdown)
    }

    /**
     * 摄像头切换尺寸
     */
    private fun showSizeMenu() {
        setFilterPanelVisible(false)

        // The popup's two size arguments and its corner radius are given in dp and converted to
        // pixels for this context.
        val builder = QMUIPopups.quickAction(
            mContext,
            QMUIDisplayHelper.dp2px(mContext, 60),
            QMUIDisplayHelper.dp2px(mContext, 70)
        )
        builder.bgColor(Color.WHITE)
        builder.borderColor(Color.WHITE)
        builder.radius(QMUIDisplayHelper.dp2px(mContext, 5))
        builder.skinManager(QMUISkinManager.defaultInstance(mContext))
        builder.shadow(false)

        builder.addAction(QMUIQuickAction.Action().apply {
            icon(R.mipmap.ic_camera_size1)
            onClick(QMUIQuickAction.OnClickListener { quickAction, _, _ ->
                quickAction.dismiss()
                // Each of the four actions acts only when the choice differs from cameraSize. It
                // then saves the new value and relayouts the container, so picking the current
                // size just closes the menu.
                if (cameraSize != 0) {
                    cameraSize = 0
                    spUtils.putInt(sizeKey, cameraSize)
                    applyPortraitRatio()
                }

            })
        })
        builder.addAction(QMUIQuickAction.Action().apply {
            icon(R.mipmap.ic_camera_size2)
            onClick(QMUIQuickAction.OnClickListener { quickAction, _, _ ->
                quickAction.dismiss()
                if (cameraSize != 2) {
                    cameraSize = 2
                    spUtils.putInt(sizeKey, cameraSize)
                    applyCameraRatio(3, 4, R.mipmap.ic_camera_size2)
                }
            })
        })
        builder.addAction(QMUIQuickAction.Action().apply {
            icon(R.mipmap.ic_camera_size3)
            onClick(QMUIQuickAction.OnClickListener { quickAction, _, _ ->
                quickAction.dismiss()
                if (cameraSize != 3) {
                    cameraSize = 3
                    spUtils.putInt(sizeKey, cameraSize)
                    applyCameraRatio(1, 1, R.mipmap.ic_camera_size3)
                }
            })
        })
        builder.addAction(QMUIQuickAction.Action().apply {
            icon(R.mipmap.ic_camera_size4)
            onClick(QMUIQuickAction.OnClickListener { quickAction, _, _ ->
                quickAction.dismiss()
                if (cameraSize != 4) {
                    cameraSize = 4
                    spUtils.putInt(sizeKey, cameraSize)
                    applyCameraRatio(1, 2, R.mipmap.ic_camera_size4)
                }
            })
        })
        builder.show(findViewById<QMUIAlphaImageButton>(ViewIds.qib_camera_size))
    }

    /**
     * 切换摄像头，需要判断是否开启了闪光灯，切换摄像头重置闪光灯状态
     */
    private fun switchCamera() {
        // 关闭闪光灯
        val flashButton = findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash)
        // performClick goes through toggleFlash, which turns the flash off and also hides the
        // filter panel. The else branch hides the panel for the case where the flash is already
        // off.
        if (flashButton.isSelected) {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_flash).performClick()
        } else {
            setFilterPanelVisible(false)
        }
        // 记录摄像头
        val isBackCamera = cameraView?.switchCamera() ?: false
        // Saves the opposite of cameraView.switchCamera(), or true when there is no camera view.
        // It is read in openCamera the next time the camera view is built.
        spUtils.putBoolean(isBackKey, !isBackCamera)
    }

    /**
     * Constrains the container to both the top and bottom of its parent, with MATCH_CONSTRAINT
     * height and a dimension ratio, so its height follows its width and it stays centred
     * vertically. For example, 3:4 at 1080 px wide gives 1440 px tall.
     */
    private fun applyCameraRatio(ratioWidth: Int, ratioHeight: Int, buttonIcon: Int) {
        // The ratio is height over width, the same way round as in openCamera. So 3:4 gives 4 / 3 ≈ 1.33
        // and 1:2 gives 2.0.
        cameraView?.setRatio(ratioHeight.toFloat() / ratioWidth)
        val frameLayoutParam =
            findViewById<FrameLayout>(ViewIds.fl_camera_container).layoutParams as ConstraintLayout.LayoutParams
        frameLayoutParam.apply {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            dimensionRatio = "$ratioWidth:$ratioHeight"
            height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        }
        findViewById<FrameLayout>(ViewIds.fl_camera_container).layoutParams = frameLayoutParam
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_camera_size).setImageResource(buttonIcon)
    }

    /**
     * Same ratio math as applyCameraRatio, with 16 / 9f for 9:16. Setting bottomToBottom to -1
     * clears the bottom constraint, so the container sits at the top. For example, 1080 px wide
     * gives 1920 px tall.
     */
    private fun applyPortraitRatio() {
        cameraView?.setRatio(16 / 9f)
        val frameLayoutParam =
            findViewById<FrameLayout>(ViewIds.fl_camera_container).layoutParams as ConstraintLayout.LayoutParams
        frameLayoutParam.apply {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = -1
            dimensionRatio = "9:16"
            height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        }
        findViewById<FrameLayout>(ViewIds.fl_camera_container).layoutParams = frameLayoutParam
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_camera_size)
            .setImageResource(R.mipmap.ic_camera_size1)
    }
}
