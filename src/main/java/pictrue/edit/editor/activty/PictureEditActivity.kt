/*
 * Hosts a single-picture editor: it loads the picture named in the intent, lets the user work in
 * one of seven tool panels (filter, graffiti, sticker, special effects, adjust, frame and text, at
 * tool positions 0 to 6), and keeps each applied step as a Bitmap in mPictureRecord so the two
 * history buttons can walk back and forth. A tool's work stays on a live overlay or shader until
 * showSelectedPanel runs the matching confirm method. That method asks through showConfirmDialog
 * whether to merge the work and then calls pushHistory. Switching tools calls showSelectedPanel
 * first, so the previous tool's pending edit is offered before the new panel opens. Saving happens
 * only after onConfirm sets edited; it writes the current history entry on a worker thread and
 * finishes the activity. All view lookups go through findViewCached, which memoises findViewById
 * by id.
 */
package pictrue.edit.editor.activty

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.core.widget.TwoLineSeekBar
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.TextSticker
import com.zero.magicshow.widget.GraffitiView
import com.zero.magicshow.widget.SpecialEffectsView

import com.zero.magicshow.core.filter.utils.MagicFilterType

import kotlin.concurrent.thread
import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import pictrue.edit.editor.ViewIds
import pictrue.edit.editor.ad.AdActivity
import pictrue.edit.editor.adapter.FilterAdapter
import pictrue.edit.editor.adapter.FrameAdapter
import pictrue.edit.editor.adapter.SpecialEffectsAdapter
import pictrue.edit.editor.adapter.StickerAdapter
import pictrue.edit.editor.adapter.TextColorAdapter
import pictrue.edit.editor.adapter.ToolAdapter
import pictrue.edit.editor.adapter.TypefaceAdapter
import pictrue.edit.editor.entity.RefreshWorkEvent
import pictrue.edit.editor.utils.BitmapUtils
import pictrue.edit.editor.utils.ThisUtils
import pictrue.edit.inine.R

/**
 * 图片编辑
 */
class PictureEditActivity : AdActivity() {

    /**
     * Path string of the picture to edit, taken from the PICTURE extra in initTopBar and loaded
     * with Glide in loadPictureImage.
     */
    private lateinit var mPicture: String
    /**
     * Bottom tool bar; its checkPosition (−1 when no tool is checked) decides which panel
     * showToolPanel and hideSelectedPanel act on.
     */
    private lateinit var mAdapter: ToolAdapter
    private lateinit var mSpecialEffectsAdapter: SpecialEffectsAdapter
    private lateinit var mStickerAdapter: StickerAdapter
    private lateinit var mFrameAdapter: FrameAdapter
    private lateinit var mFilterAdapter: FilterAdapter
    /**
     * Raw slider values of the adjust panel, kept per setting so that switching the radio button
     * restores each slider; mapAdjustValue writes them and resetAdjustments puts them back to
     * these defaults.
     */
    private var brightness = 0F //亮度
    /**
     * Contrast starts at −50 because its slider is set up with −50 as the start, and
     * mapAdjustValue turns −50 into (−50+100)/2 = 25, then 0 + 4×25/100 = 1.0.
     */
    private var contrast = -50F //对比度
    private var saturation = 0F //饱和度
    private var sharpness = 0F // 清晰度
    private var exposure = 0F //曝光度
    private var hue = 0F //色调
    /**
     * Filter type passed to adjustFilter on each slider stop; set by the adjust radio group
     * listener.
     */
    private var currentAdjustFilter = MagicFilterType.BRIGHTNESS //当前调节的滤镜

    private lateinit var mTypefaceAdapter: TypefaceAdapter
    private lateinit var mTxtColorAdapter: TextColorAdapter

    //是否编辑过 -- 编辑过后才保存
    private var edited = false
    /**
     * Id-to-view memo used only by findViewCached, created on the first lookup.
     */
    private val mViewCache by lazy { HashMap<Int, View?>() }

    /**
     * Icon resource of the last chosen special effect, or −1 for none; it is put back into the
     * adapter when the no-effect check box is unchecked.
     */
    private var mCurrentEffect = -1

    //保存历史记录，用于撤销操作
    private val mPictureRecord = arrayListOf<Bitmap>()
    /**
     * Index in mPictureRecord of the entry on screen; 0 is the loaded picture, and pushHistory
     * always leaves it on the last entry.
     */
    private var mCurrentPosition = 0

    //当前选中的位置
    private var mSelectedTool = -1

    //表情页码
    private var mCurrentPage = 1

    //记录点击的工具
    private var mInitTools = -1

    /**
     * Full-size resources parallel to the special effects adapter's current list, so list position
     * i maps to mSpecialEffectsBig[i]; it is swapped together with the list on every tab change.
     */
    private val mSpecialEffectsBig = arrayListOf<Int>()
    /**
     * Full-size sticker resources parallel to the sticker adapter's current page, so a tapped
     * thumbnail at position i adds mStickerBig[i].
     */
    private val mStickerBig = arrayListOf<Int>()

    /**
     * Media picker launcher registered in initTopBar; request code 1 means a custom frame image,
     * and any other code means an album sticker.
     */
    private lateinit var mPickerPicture: ActivityResultLauncher<PickerMediaParameter>

    /**
     * 确认当前选中的编辑操作（覆盖到图片）
     */
    private fun showSelectedPanel() {

        // Skips when the tool to confirm is the one just reopened and no save was asked for. For
        // example, graffiti closed and opened again keeps its strokes pending. After onConfirm
        // (edited true) it always goes on, so the open tool's edit is confirmed before saving.
        if (mSelectedTool == mAdapter.checkPosition && !edited) return

        // Dispatches on the last opened tool, not the current check, so the previous panel's
        // pending work is the one confirmed; with −1 no case matches and nothing is saved.
        when (mSelectedTool) {
            0 -> {
                confirmFilter()
            }
            1 -> {
                confirmGraffiti()
            }
            2 -> {
                confirmSticker()
            }
            3 -> {
                confirmSpecialEffects()
            }
            4 -> {
                confirmAdjust()
            }
            5 -> {
                // The frame is applied only while its panel is open and a confirm was requested,
                // as a closed frame panel would still push a framed bitmap. Otherwise the picture
                // is only saved, which saveEdited does only after a confirm.
                if (findViewCached<FrameLayout>(ViewIds.fl_frame_container).visibility == View.VISIBLE && edited) {
                    confirmFrame()
                } else {
                    saveEdited()
                }
            }
            6 -> {
                confirmText()
            }
        }

    }

    /**
     * 显示当前选中的编辑操作（ 在背景图片上编辑 ）
     */
    private fun showToolPanel() {

        // Must run before mSelectedTool is overwritten, because showSelectedPanel confirms the
        // previously opened tool; strokes left from graffiti (1) are offered for merging when
        // sticker (2) is picked.
        showSelectedPanel()

        // Keeps the last real tool when the check is −1, so a closed panel's pending edit can
        // still be found later.
        if (mAdapter.checkPosition != -1) {
            mSelectedTool = mAdapter.checkPosition
        }

        when (mAdapter.checkPosition) {
            0 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_filter).visibility = View.VISIBLE

            }
            1 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_graffiti).visibility = View.VISIBLE
                // The drawing layer is made visible here, but hideSelectedPanel leaves it shown,
                // so strokes stay on screen until confirmGraffiti merges or clears them and hides
                // the layer.
                findViewCached<GraffitiView>(ViewIds.graffiti_view).visibility = View.VISIBLE
            }
            2 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_sticker).visibility = View.VISIBLE
                // The sticker and adjust panels take the tool bar's place; the bar is only made
                // INVISIBLE so the layout keeps its space, and hideSelectedPanel shows it again.
                findViewCached<RecyclerView>(ViewIds.recycler_picture_edit).visibility = View.INVISIBLE
            }
            3 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_special_effects).visibility = View.VISIBLE
            }
            4 -> {
                // Switches to the combined adjust filter only once, so reopening the panel while
                // it is active keeps the current settings. A first open selects brightness, which
                // fires the radio listener that sets up the slider.
                if(findViewCached<MagicImageView>(ViewIds.magic_image).filterType != MagicFilterType.IMAGE_ADJUST) {
                    findViewCached<MagicImageView>(ViewIds.magic_image).setFilter(MagicFilterType.IMAGE_ADJUST)
                    findViewCached<RadioGroup>(ViewIds.rg_adjust).check(R.id.rb_adjust_brightness)
                }
                findViewCached<ConstraintLayout>(ViewIds.cl_adjust).visibility = View.VISIBLE
                findViewCached<RecyclerView>(ViewIds.recycler_picture_edit).visibility = View.INVISIBLE
            }
            5 -> {
                // Frame mode shows the background image and frame container and disables the
                // compare button while they are visible; hideSelectedPanel re-enables it.
                findViewCached<ImageView>(ViewIds.iv_image_bg).visibility = View.VISIBLE
                findViewCached<ConstraintLayout>(ViewIds.cl_frame).visibility = View.VISIBLE
                findViewCached<FrameLayout>(ViewIds.fl_frame_container).visibility = View.VISIBLE
                findViewCached<QMUIAlphaImageButton>(ViewIds.qib_contrast).isEnabled = false
            }
            6 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_txt).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stores the raw slider value in the field of the checked setting and maps it into the
     * filter's range: the value is moved to 0..100, and scaleValue spreads that over the setting's
     * range. Brightness 40 gives (40+100)/2 = 70, then −0.5 + 1.0×70/100 = 0.2. With no button
     * checked it returns 0 and stores nothing.
     */
    private fun mapAdjustValue(value: Float): Float {
        return when (findViewCached<RadioGroup>(ViewIds.rg_adjust).checkedRadioButtonId) {
            R.id.rb_adjust_brightness -> {
                brightness = value
                scaleValue(
                        ((value + 100) / 2).roundToInt(),
                        -0.5f,
                        0.5f
                )
            }
            R.id.rb_adjust_contrast -> {
                contrast = value
                scaleValue(
                        ((value + 100) / 2).roundToInt(),
                        0.0f,
                        4.0f
                )
            }
            R.id.rb_adjust_exposure -> {
                exposure = value
                scaleValue(
                        ((value + 100) / 2).roundToInt(),
                        -2.0f,
                        2.0f
                )
            }
            // Hue uses a 0..360 slider, so it is scaled to 0..100 first. Hue 100 gives 100×100/360
            // ≈ 27.8, rounded to 28, then 360×28/100 = 100.8, so hue moves in steps of 3.6.
            R.id.rb_adjust_hue -> {
                hue = value
                scaleValue(
                        (value * 100 / 360).roundToInt(),
                        0.0f,
                        360.0f
                )
            }
            R.id.rb_adjust_saturation -> {
                saturation = value
                scaleValue(
                        ((value + 100) / 2).roundToInt(),
                        0.0f,
                        2.0f
                )
            }
            R.id.rb_adjust_sharpening -> {
                sharpness = value
                scaleValue(
                        ((value + 100) / 2).roundToInt(),
                        -4.0f,
                        4.0f
                )
            }
            else -> 0.0f
        }
    }

    /**
     * Linear map of a 0..100 value onto start..end: 0 gives start, 100 gives end, and 50 the
     * middle, e.g. 8×50/100 + (−4) = 0 for sharpness. Values outside 0..100 are not clamped.
     */
    private fun scaleValue(value: Int, start: Float, end: Float): Float {
        return (end - start) * value / 100.0f + start
    }

    /**
     * Does nothing unless onConfirm has set edited. It writes the entry at mCurrentPosition on a
     * worker thread, then posts RefreshWorkEvent on EventBus from the UI thread and finishes, so
     * it must run after the pending edit has been pushed to history.
     */
    private fun saveEdited() {
        if (edited) {
            showLoading("正在保存")
            thread {
                BitmapUtils.saveBitmap(this, mPictureRecord[mCurrentPosition])
                runOnUiThread {
                    hideLoading()
                    EventBus.getDefault().post(RefreshWorkEvent())
                    toast("保存成功~")
                    finish()
                }

            }
        }
    }

    /**
     * Appends an applied edit to the history and shows it. reloadBitmap is true when the bitmap
     * was merged outside magic_image and must be loaded into it. It is false when the bitmap was
     * read back from magic_image after commit.
     */
    private fun pushHistory(bitmap: Bitmap, reloadBitmap: Boolean) {
        // Editing after stepping back drops the newer entries first: with 4 entries at index 1,
        // entries 2 and 3 are removed, and the new bitmap becomes entry 2.
        if (mCurrentPosition != mPictureRecord.size - 1) {
            //表示 从中间撤销 出来，又执行编辑操作
            //撤销定位点 后面的内容都要被清除
            arrayListOf<Bitmap>().apply {
                addAll(mPictureRecord.subList(mCurrentPosition + 1, mPictureRecord.size))
                mPictureRecord.removeAll(this)
            }
        }
        mPictureRecord.add(bitmap)
        mCurrentPosition++
        //开启撤销
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = true

        // qib_undo moves forward in history, and nothing lies past the new last entry; qib_redo,
        // enabled above, steps back to the older entry.
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false
        //修改原图
        findViewCached<ImageView>(ViewIds.iv_frame_image).setImageBitmap(mPictureRecord[mCurrentPosition])

        if (reloadBitmap) {
            findViewCached<MagicImageView>(ViewIds.magic_image).setImageBitmap(bitmap)
            findViewCached<MagicImageView>(ViewIds.magic_image).refreshDisplay()
        }
    }

    /**
     * Asks whether to bake the adjust filter into the picture only when a setting differs from its
     * default: contrast −50 and 0 for the rest.
     */
    private fun confirmAdjust() {
        val message = "是否应用当前调整？"
        showConfirmDialog(
            brightness != 0f ||
                    contrast != -50f ||
                    exposure != 0f ||
                    hue != 0f ||
                    saturation != 0f ||
                    sharpness != 0f,
            message, {
                // Discard path of the dialog: restore is called on magic_image, and the stored
                // settings and radio check are reset before saving.
                findViewCached<MagicImageView>(ViewIds.magic_image).restore()
                resetAdjustments()
                saveEdited()
            }) {
            //覆盖在原图上
            showLoading("")
            // After commit, the bitmap is read only after a one-second wait under a loading
            // indicator, then pushed with reloadBitmap false because it came from magic_image
            // itself.
            findViewCached<MagicImageView>(ViewIds.magic_image).commit()
            findViewCached<MagicImageView>(ViewIds.magic_image).postDelayed({
                hideLoading()
                val bitmap = findViewCached<MagicImageView>(ViewIds.magic_image).bitmap
                //添加操作历史记录 - 并设置到原图
                pushHistory(bitmap, false)
                resetAdjustments()
                saveEdited()
            }, 1000)
        }
    }

    /**
     * Returns the values to the same defaults confirmAdjust tests against and clears the radio
     * group, which fires its listener with −1, and no case matches that.
     */
    private fun resetAdjustments() {
        contrast = -50f
        exposure = 0f
        saturation = 0f
        sharpness = 0f
        brightness = 0f
        hue = 0f
        findViewCached<RadioGroup>(ViewIds.rg_adjust).clearCheck()
    }

    /**
     * Asks whether to bake the filter in only when a filter other than NONE is active.
     */
    private fun confirmFilter() {
        val msg = "是否应用当前滤镜？"
        showConfirmDialog(
            findViewCached<MagicImageView>(ViewIds.magic_image).filterType != MagicFilterType.NONE,
            msg, {
                // Discard path: clicking the original thumbnail sets the filter to NONE and clears
                // the filter list's check.
                findViewCached<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original).performClick()
                findViewCached<MagicImageView>(ViewIds.magic_image).restore()
            }) {
            //覆盖在原图上
            showLoading("")
            findViewCached<MagicImageView>(ViewIds.magic_image).commit()
            findViewCached<MagicImageView>(ViewIds.magic_image).postDelayed({
                hideLoading()
                val bitmap = findViewCached<MagicImageView>(ViewIds.magic_image).bitmap
                //添加操作历史记录 - 并设置到原图
                pushHistory(bitmap, false)
                // Once the filtered bitmap is in history, the filter is set back to NONE and the
                // original thumbnail is shown as checked.
                findViewCached<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original).performClick()
                saveEdited()
            }, 1000)
        }
    }

    /**
     * Always asks, with no test for a chosen frame. Cancel runs the frame cancel button's handler,
     * and apply runs the frame done handler, which merges and pushes the frame.
     */
    private fun confirmFrame() {
        val msg = "是否应用当前相框？"
        showConfirmDialog(
            true,
            msg, {
                findViewCached<QMUIAlphaImageButton>(ViewIds.qib_frame_cancel).performClick()
            }) {
            //覆盖在原图上
            findViewCached<QMUIAlphaImageButton>(ViewIds.qib_frame_done).performClick()
            saveEdited()
        }
    }

    /**
     * Asks only when the drawing layer has strokes. Apply merges magic_image's bitmap with the
     * layer's paintBit and loads the result into magic_image; both paths then clear and hide the
     * layer.
     */
    private fun confirmGraffiti() {
        val msg = "是否应用当前涂鸦？"
        showConfirmDialog(
            findViewCached<GraffitiView>(ViewIds.graffiti_view).hasDrawing(),
            msg, {
                findViewCached<GraffitiView>(ViewIds.graffiti_view).clear()
                findViewCached<GraffitiView>(ViewIds.graffiti_view).visibility = View.GONE
            }) {
            //覆盖在原图上
            //显示在原图上 ，并更换数据源
            val bitmap = findViewCached<MagicImageView>(ViewIds.magic_image).bitmap
            pushHistory(BitmapUtils.mergeBitmap(bitmap, findViewCached<GraffitiView>(ViewIds.graffiti_view).paintBit), true)
            findViewCached<GraffitiView>(ViewIds.graffiti_view).clear()
            findViewCached<GraffitiView>(ViewIds.graffiti_view).visibility = View.GONE
            saveEdited()
        }
    }

    /**
     * A checked effect box means no effect is shown, because its listener hides the effect view,
     * so the dialog appears only when the box is unchecked. Apply renders the effect view to a
     * bitmap and merges it over magic_image's bitmap. Both paths check the box again, which hides
     * the view and clears the list check.
     */
    private fun confirmSpecialEffects() {
        val msg = "是否应用当前特效？"
        showConfirmDialog(
            findViewCached<CheckBox>(ViewIds.cb_special_effects).isChecked.not(),
            msg, {
                findViewCached<CheckBox>(ViewIds.cb_special_effects).isChecked = true
            }) {
            //覆盖在原图上
            //显示在原图上 ，并更换数据源
            val bitmap = BitmapUtils.viewToBitmap(findViewCached<SpecialEffectsView>(ViewIds.special_effects_view))
            val originBitmap = findViewCached<MagicImageView>(ViewIds.magic_image).bitmap
            pushHistory(BitmapUtils.mergeBitmap(originBitmap, bitmap), true)
            findViewCached<CheckBox>(ViewIds.cb_special_effects).isChecked = true
            saveEdited()
        }
    }

    /**
     * Asks only when the sticker layer holds stickers. Stickers are locked while createBitmap
     * renders them and merged over magic_image's bitmap, and the layer is emptied afterwards on
     * both paths.
     */
    private fun confirmSticker() {
        val msg = "是否应用当前贴纸？"
        showConfirmDialog(
            findViewCached<StickerView>(ViewIds.sticker_view).isEmpty().not(),
            msg, {
                findViewCached<StickerView>(ViewIds.sticker_view).removeAllStickers()
            }) {
            //展示到原图上
            findViewCached<StickerView>(ViewIds.sticker_view).setLocked(true)
            val bitmap = BitmapUtils.mergeBitmap(
                findViewCached<MagicImageView>(ViewIds.magic_image).bitmap,
                findViewCached<StickerView>(ViewIds.sticker_view).createBitmap()
            )
            pushHistory(bitmap, true)
            findViewCached<StickerView>(ViewIds.sticker_view).setLocked(false)
            findViewCached<StickerView>(ViewIds.sticker_view).removeAllStickers()
            saveEdited()
        }
    }

    /**
     * Text is added as TextSticker objects on the same sticker layer, so this repeats
     * confirmSticker: every sticker on the layer, image or text, is merged or removed here.
     */
    private fun confirmText() {
        val msg = "是否应用当前文字？"
        showConfirmDialog(
            findViewCached<StickerView>(ViewIds.sticker_view).isEmpty().not(),
            msg, {
                findViewCached<StickerView>(ViewIds.sticker_view).removeAllStickers()
            }) {
            //展示到原图上
            findViewCached<StickerView>(ViewIds.sticker_view).setLocked(true)
            val bitmap = BitmapUtils.mergeBitmap(
                findViewCached<MagicImageView>(ViewIds.magic_image).bitmap,
                findViewCached<StickerView>(ViewIds.sticker_view).createBitmap()
            )
            pushHistory(bitmap, true)
            findViewCached<StickerView>(ViewIds.sticker_view).setLocked(false)
            findViewCached<StickerView>(ViewIds.sticker_view).removeAllStickers()
            saveEdited()
        }
    }

    /**
     * With showDialog false there is nothing pending, so confirm runs at once and saveEdited
     * follows. Otherwise a dialog that back and outside touches cannot dismiss offers 取消, which
     * runs confirm (the callers' discard step) and then saveEdited, and 应用, which runs
     * changeOrCover. Every changeOrCover passed in this class calls saveEdited itself after its
     * merge.
     */
    private fun showConfirmDialog(
        showDialog: Boolean,
        message: String,
        confirm: () -> Unit,
        changeOrCover: () -> Unit
    ) {

        if (showDialog) {
            QMUIDialog.MessageDialogBuilder(this)
                .apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setMessage(message)
                    addAction("取消") { dialog, _ ->
                        dialog.dismiss()
                        confirm.invoke()
                        saveEdited()
                    }
                    addAction("应用") { dialog, _ ->
                        dialog.dismiss()
                        changeOrCover.invoke()
                    }
                    show()
                }
        } else {
            confirm.invoke()
            saveEdited()
        }
    }


    /**
     * 隐藏当前选中的编辑面板
     */
    private fun hideSelectedPanel() {
        // Closes the checked tool's panel by undoing showToolPanel's visibility changes; it leaves
        // pending work alone, and its callers then change the check with updateCheck.
        when (mAdapter.checkPosition) {
            0 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_filter).visibility = View.GONE

            }
            1 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_graffiti).visibility = View.GONE
            }
            2 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_sticker).visibility = View.GONE
                findViewCached<RecyclerView>(ViewIds.recycler_picture_edit).visibility = View.VISIBLE
            }
            3 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_special_effects).visibility = View.GONE
            }
            4 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_adjust).visibility = View.GONE
                findViewCached<RecyclerView>(ViewIds.recycler_picture_edit).visibility = View.VISIBLE
            }
            5 -> {
                findViewCached<ImageView>(ViewIds.iv_image_bg).visibility = View.GONE
                findViewCached<ConstraintLayout>(ViewIds.cl_frame).visibility = View.GONE
                findViewCached<FrameLayout>(ViewIds.fl_frame_container).visibility = View.GONE
                findViewCached<QMUIAlphaImageButton>(ViewIds.qib_contrast).isEnabled = true
            }
            6 -> {
                findViewCached<ConstraintLayout>(ViewIds.cl_txt).visibility = View.GONE
            }
        }
    }

    /**
     * 滤镜选项 - 逻辑
     */
    private fun initFilterPanel() {
        // Picking a filter applies it live on magic_image and hides the check on the original
        // thumbnail; nothing is baked in until confirmFilter.
        mFilterAdapter = FilterAdapter()
        mFilterAdapter.setOnItemClickListener { _, _, position ->
            if (mFilterAdapter.updateCheck(position)) {
                findViewCached<MagicImageView>(ViewIds.magic_image).setFilter(mFilterAdapter.getItem(position))
                findViewCached<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check).visibility = View.GONE
            }
        }

        // Change animations are turned off so check updates redraw an item without a cross-fade;
        // the cast relies on the default animator being a SimpleItemAnimator.
        findViewCached<RecyclerView>(ViewIds.recycler_picture_filter).apply {
            layoutManager = LinearLayoutManager(
                this@PictureEditActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mFilterAdapter
        }

        //关闭滤镜
        findViewCached<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original).setOnClickListener {
            // Setting NONE is skipped when it is already active, but the check mark and list reset
            // always run, also when confirmFilter clicks this view.
            if (findViewCached<MagicImageView>(ViewIds.magic_image).filterType != MagicFilterType.NONE)
                findViewCached<MagicImageView>(ViewIds.magic_image).setFilter(MagicFilterType.NONE)
            findViewCached<QMUIRadiusImageView2>(ViewIds.qiv2_filter_original_check).visibility = View.VISIBLE
            mFilterAdapter.updateCheck(-1) //取消选中
        }
    }

    /**
     * 图框选项 - 逻辑
     */
    private fun initFramePanel() {
        //取消相框
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_frame_cancel).setOnClickListener {
            // Cancel only closes the panel; the frame last chosen stays in iv_frame for the next
            // open.
            hideSelectedPanel()
            mAdapter.updateCheck(-1) //取消选中
        }
        //完成相框
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_frame_done).setOnClickListener {
            //保存到图片上

            //获取到相框
            val frame = BitmapUtils.viewToBitmap(findViewCached<ImageView>(ViewIds.iv_frame))
            //获取原图
            val bitmap = mPictureRecord[mCurrentPosition]
            // The output grows by the border the frame view adds around the inner image. A
            // 2000x1500 picture with a 1000x800 frame bitmap and a 960x720 inner view gives
            // 2040x1580.
            val x = bitmap.width + (frame.width - findViewCached<ImageView>(ViewIds.iv_frame_image).width)
            val y = bitmap.height + (frame.height - findViewCached<ImageView>(ViewIds.iv_frame_image).height)
            val newBitmap = BitmapUtils.addFrame(frame, bitmap, x, y)
            pushHistory(newBitmap, true)

            // Closes the panel through the cancel button's handler once the framed bitmap is in
            // history.
            findViewCached<QMUIAlphaImageButton>(ViewIds.qib_frame_cancel).performClick()
        }
        mFrameAdapter = FrameAdapter()
        mFrameAdapter.setOnItemClickListener { _, _, position ->
            val select = mFrameAdapter.updateCheck(position)
            // Position 0 opens the media picker with request code 1 for a custom frame, whatever
            // updateCheck returned; other checked items show the full-size frame at the same index
            // of ThisUtils.getFrameBigList().
            if (position == 0) {
                mPickerPicture.launch(PickerMediaParameter().apply { setRequestCode(1) })
            } else if (select) {
                findViewCached<ImageView>(ViewIds.iv_frame).setImageResource(ThisUtils.getFrameBigList()[position])
            }
        }

        findViewCached<RecyclerView>(ViewIds.recycler_frame).apply {
            layoutManager = LinearLayoutManager(
                this@PictureEditActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mFrameAdapter
        }
    }

    /**
     * 涂鸦选项 - 逻辑
     */
    private fun initGraffitiPanel() {
        //退出涂鸦
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_graffiti_cancel).setOnClickListener {
            hideSelectedPanel()
            mAdapter.updateCheck(-1)
        }
        //完成涂鸦
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_graffiti_done).setOnClickListener {
            // Done only closes the panel; the strokes stay on the drawing layer until
            // confirmGraffiti merges them.
            findViewCached<QMUIAlphaImageButton>(ViewIds.qib_graffiti_cancel).performClick()
        }
        // Brush mode is the starting mode, matching the size slider's handling of the brush width.
        findViewCached<ImageButton>(ViewIds.qib_graffiti).isSelected = true
        findViewCached<ImageButton>(ViewIds.qib_graffiti).setOnClickListener {
            findViewCached<GraffitiView>(ViewIds.graffiti_view).setEraser(false)
            findViewCached<ImageButton>(ViewIds.qib_graffiti).isSelected = true
            findViewCached<ImageButton>(ViewIds.qib_graffiti_eraser).isSelected = false
            // The size slider shows width minus 5, and onStopTrackingTouch adds the 5 back, so
            // progress 0 means width 5 and width 20 shows as 15. Brush and eraser keep separate
            // widths, reloaded into the slider on each mode switch.
            findViewCached<SeekBar>(ViewIds.sb_graffiti_size).progress =
                findViewCached<GraffitiView>(ViewIds.graffiti_view).getGraffitiWidth().toInt() - 5
        }
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_graffiti_eraser).setOnClickListener {
            findViewCached<GraffitiView>(ViewIds.graffiti_view).setEraser(true)
            findViewCached<ImageButton>(ViewIds.qib_graffiti).isSelected = false
            findViewCached<ImageButton>(ViewIds.qib_graffiti_eraser).isSelected = true
            findViewCached<SeekBar>(ViewIds.sb_graffiti_size).progress =
                findViewCached<GraffitiView>(ViewIds.graffiti_view).getEraserWidth().toInt() - 5
        }
        findViewCached<SeekBar>(ViewIds.sb_graffiti_size).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {}
            override fun onStartTrackingTouch(p0: SeekBar?) {}
            override fun onStopTrackingTouch(p0: SeekBar?) {
                // The selected mode button decides which width changes, and the width changes only
                // when the finger lifts.
                if (findViewCached<ImageButton>(ViewIds.qib_graffiti).isSelected) {
                    findViewCached<GraffitiView>(ViewIds.graffiti_view).setGraffitiWidth(findViewCached<SeekBar>(ViewIds.sb_graffiti_size).progress + 5f)
                } else {
                    findViewCached<GraffitiView>(ViewIds.graffiti_view).setEraserWidth(findViewCached<SeekBar>(ViewIds.sb_graffiti_size).progress + 5f)
                }
            }
        })
        // Graffiti colours use their own TextColorAdapter instance, separate from the text
        // panel's.
        val colorAdapter = TextColorAdapter()

        colorAdapter.setOnItemClickListener { _, _, position ->
            val select = colorAdapter.updateCheck(position)
            if (select) {
                findViewCached<GraffitiView>(ViewIds.graffiti_view).setColor(colorAdapter.getItem(position))
            }
        }

        findViewCached<RecyclerView>(ViewIds.recycler_graffiti_color).apply {
            layoutManager = LinearLayoutManager(
                this@PictureEditActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = colorAdapter
        }
    }

    /**
     * 调整滤镜选项 - 逻辑
     */
    private fun initAdjustPanel() {

        // Each setting re-initialises the shared slider with its own range and start: 0..360 for
        // hue, −100..100 starting at −50 for contrast, and −100..100 from 0 for the rest. It then
        // restores the value stored for that setting, so switching tabs keeps each one.
        findViewCached<RadioGroup>(ViewIds.rg_adjust).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_adjust_brightness -> {
                    currentAdjustFilter = MagicFilterType.BRIGHTNESS
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).reset()
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setValue(brightness)
                }
                R.id.rb_adjust_contrast -> {
                    //-100-100 -- 0.0 - 4.0
                    currentAdjustFilter = MagicFilterType.CONTRAST
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).reset()
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setSeekLength(-100, 100, -50, 1f)
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setValue(contrast)
                }
                R.id.rb_adjust_exposure -> {
                    currentAdjustFilter = MagicFilterType.EXPOSURE
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).reset()
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setValue(exposure)
                }
                R.id.rb_adjust_hue -> {
                    currentAdjustFilter = MagicFilterType.HUE
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).reset()
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setSeekLength(0, 360, 0, 1f)
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setValue(hue)
                }
                R.id.rb_adjust_saturation -> {
                    currentAdjustFilter = MagicFilterType.SATURATION
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).reset()
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setValue(saturation)
                }
                R.id.rb_adjust_sharpening -> {
                    currentAdjustFilter = MagicFilterType.SHARPEN
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).reset()
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setValue(sharpness)
                }
                else -> {
                }
            }
        }

        findViewCached<TwoLineSeekBar>(ViewIds.two_line_seek_bar).setOnSeekChangeListener(object :
            TwoLineSeekBar.OnSeekChangeListener {
            // The label follows the drag, but the filter is recomputed only when the drag stops;
            // mapAdjustValue also stores the value for the checked setting.
            override fun onSeekStopped(minValue: Float, maxValue: Float) {
                findViewCached<TextView>(ViewIds.tv_adjust).text = minValue.toInt().toString()
                findViewCached<MagicImageView>(ViewIds.magic_image).adjustFilter(
                    mapAdjustValue(minValue),
                    currentAdjustFilter
                )
            }

            override fun onSeekChanged(minValue: Float, maxValue: Float) {
                findViewCached<TextView>(ViewIds.tv_adjust).text = minValue.toInt().toString()
            }
        })
    }

    /**
     * 特效选项 - 逻辑
     */
    private fun initSpecialEffectsPanel() {

        // Tab 1 uses getSpecialEffectsList, and tabs 2 to 5 use slices 0–15, 15–30, 30–44 and
        // 44–58 of the larger lists. Each slice goes to both the thumbnail list and
        // mSpecialEffectsBig, so positions stay aligned.
        mSpecialEffectsBig.clear()
        mSpecialEffectsBig.addAll(ThisUtils.getSpecialEffectsBigList())

        mSpecialEffectsAdapter = SpecialEffectsAdapter(ThisUtils.getSpecialEffectsList())

        mSpecialEffectsAdapter.setOnItemClickListener { _, _, position ->
            findViewCached<CheckBox>(ViewIds.cb_special_effects).isChecked = false
            val icon = mSpecialEffectsAdapter.getItem(position)
            if (mSpecialEffectsAdapter.updateCheckItem(icon)) {
                // mCurrentEffect keeps the icon itself, not its position, so the check can be
                // restored by item; the big image comes from the parallel list at this position.
                mCurrentEffect = icon
                findViewCached<AppCompatImageView>(ViewIds.special_effects_view).setImageResource(mSpecialEffectsBig[position])
                findViewCached<SpecialEffectsView>(ViewIds.special_effects_view).refresh()
            }
        }

        findViewCached<RecyclerView>(ViewIds.recycler_special_effects).apply {
            layoutManager = LinearLayoutManager(
                this@PictureEditActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mSpecialEffectsAdapter
        }

        // Checked means no effect: the view is hidden and the list check cleared. Unchecked shows
        // the view and reselects mCurrentEffect, which is −1 until an effect is chosen.
        findViewCached<CheckBox>(ViewIds.cb_special_effects).setOnCheckedChangeListener { _, isChecked ->
            findViewCached<SpecialEffectsView>(ViewIds.special_effects_view).visibility =
                if (isChecked) View.GONE else View.VISIBLE
            if (isChecked) {
                //取消选择
                mSpecialEffectsAdapter.updateCheckItem(-1)
            } else {
                mSpecialEffectsAdapter.updateCheckItem(mCurrentEffect)
            }
        }

        findViewCached<RadioGroup>(ViewIds.rg_special_effects).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_special_effects1 -> {
                    mSpecialEffectsAdapter.setList(ThisUtils.getSpecialEffectsList())
                    findViewCached<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)

                    mSpecialEffectsBig.clear()
                    mSpecialEffectsBig.addAll(ThisUtils.getSpecialEffectsBigList())
                }
                R.id.rb_special_effects2 -> {
                    mSpecialEffectsAdapter.setList(ThisUtils.getMoreSpecialEffectsList().subList(0, 15))
                    findViewCached<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)

                    mSpecialEffectsBig.clear()
                    mSpecialEffectsBig.addAll(ThisUtils.getMoreSpecialEffectsBigList().subList(0, 15))
                }
                R.id.rb_special_effects3 -> {
                    mSpecialEffectsAdapter.setList(ThisUtils.getMoreSpecialEffectsList().subList(15, 30))
                    findViewCached<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)

                    mSpecialEffectsBig.clear()
                    mSpecialEffectsBig.addAll(ThisUtils.getMoreSpecialEffectsBigList().subList(15, 30))
                }
                R.id.rb_special_effects4 -> {
                    mSpecialEffectsAdapter.setList(ThisUtils.getMoreSpecialEffectsList().subList(30, 44))
                    findViewCached<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)

                    mSpecialEffectsBig.clear()
                    mSpecialEffectsBig.addAll(ThisUtils.getMoreSpecialEffectsBigList().subList(30, 44))
                }
                R.id.rb_special_effects5 -> {
                    mSpecialEffectsAdapter.setList(ThisUtils.getMoreSpecialEffectsList().subList(44, 58))
                    findViewCached<RecyclerView>(ViewIds.recycler_special_effects).scrollToPosition(0)

                    mSpecialEffectsBig.clear()
                    mSpecialEffectsBig.addAll(ThisUtils.getMoreSpecialEffectsBigList().subList(44, 58))
                }
            }
        }

    }

    /**
     * 贴纸选项 - 逻辑
     */
    private fun initStickerPanel() {
        // Page 1 is slice 0–18. The six page buttons load slices 0–18, 18–31, 31–45, 45–63, 63–82
        // and 82–102 through loadStickerPage, which keeps mStickerBig aligned with the thumbnails.
        mStickerBig.clear()
        mStickerBig.addAll(ThisUtils.getStickerBigList().subList(0, 18))

        mStickerAdapter = StickerAdapter(ThisUtils.getStickerList().subList(0, 18))

        // Each tap adds the full-size image for that position as a new sticker, so several can be
        // placed before confirmSticker merges them.
        mStickerAdapter.setOnItemClickListener { _, _, position ->
            StickerUtils.addImageSticker(
                findViewCached<StickerView>(ViewIds.sticker_view),
                mStickerBig[position]
            )
        }

        findViewCached<RecyclerView>(ViewIds.recycler_sticker).apply {
            layoutManager = GridLayoutManager(this@PictureEditActivity, 4)
            adapter = mStickerAdapter
        }

        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_sticker_album).setOnClickListener {
            // Request code 2 makes the picker result handler in initTopBar add the picked image as
            // a sticker.
            mPickerPicture.launch(PickerMediaParameter().apply { setRequestCode(2) })
        }
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_sticker1).setOnClickListener {
            loadStickerPage(1, 0, 18)
        }

        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_sticker2).setOnClickListener {
            loadStickerPage(2, 18, 31)
        }

        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_sticker3).setOnClickListener {
            loadStickerPage(3, 31, 45)
        }

        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_sticker4).setOnClickListener {
            loadStickerPage(4, 45, 63)
        }

        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_sticker5).setOnClickListener {
            loadStickerPage(5, 63, 82)
        }


        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_sticker6).setOnClickListener {
            loadStickerPage(6, 82, 102)
        }

    }

    /**
     * 文字选项 - 逻辑
     */
    private fun initTextPanel() {
        mTypefaceAdapter = TypefaceAdapter()

        // A font pick applies to the preview text and, when the selected sticker is a TextSticker,
        // to that sticker too, followed by resizeText and a redraw.
        mTypefaceAdapter.setOnItemClickListener { _, _, position ->
            mTypefaceAdapter.updateCheck(position)
            val typeface = mTypefaceAdapter.baseCheckData
            findViewCached<TextView>(ViewIds.tv_content).typeface = typeface
            val stickerView = findViewCached<StickerView>(ViewIds.sticker_view)
            val sticker = stickerView.getCurrentSticker()
            if (sticker is TextSticker) {
                sticker.typeface = typeface
                sticker.resizeText()
                stickerView.invalidate()
            }
        }

        findViewCached<RecyclerView>(ViewIds.recycler_txt_typeface).apply {
            layoutManager = LinearLayoutManager(
                this@PictureEditActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mTypefaceAdapter
        }

        // Fonts load on a worker thread, Typeface.DEFAULT first and then each file under
        // assets/typeface, and the list reaches the adapter on the UI thread. If the folder lists
        // nothing, only the default is offered.
        thread {
            val list = arrayListOf<Typeface>()
            list.add(Typeface.DEFAULT)
            assets.list("typeface")?.forEach {
                list.add(Typeface.createFromAsset(assets, "typeface/" + it))
            }
            runOnUiThread {
                mTypefaceAdapter.setList(list)
            }
        }

        findViewCached<SeekBar>(ViewIds.sb_txt_alpha)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

                }

                override fun onStartTrackingTouch(p0: SeekBar?) {

                }

                override fun onStopTrackingTouch(p0: SeekBar?) {
                    val stickerView = findViewCached<StickerView>(ViewIds.sticker_view)
                    val sticker = stickerView.getCurrentSticker()
                    if (sticker is TextSticker) {
                        // The slider measures transparency, so alpha is 255 minus progress:
                        // progress 0 is fully opaque, and progress 55 gives 200.
                        sticker.textAlpha = 255 - findViewCached<SeekBar>(ViewIds.sb_txt_alpha).progress
                        stickerView.invalidate()
                    }
                }
            })


        mTxtColorAdapter = TextColorAdapter()

        // A colour pick sets the preview's text and hint colour and, for a selected TextSticker,
        // its colour.
        mTxtColorAdapter.setOnItemClickListener { _, _, position ->
            mTxtColorAdapter.updateCheck(position)
            val color = mTxtColorAdapter.baseCheckData
            findViewCached<TextView>(ViewIds.tv_content).setTextColor(color)
            findViewCached<TextView>(ViewIds.tv_content).setHintTextColor(color)
            val stickerView = findViewCached<StickerView>(ViewIds.sticker_view)
            val sticker = stickerView.getCurrentSticker()
            if (sticker is TextSticker) {
                sticker.color = color
                stickerView.invalidate()
            }
        }

        findViewCached<RecyclerView>(ViewIds.recycler_txt_color).apply {
            layoutManager = LinearLayoutManager(
                this@PictureEditActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mTxtColorAdapter
        }

        findViewCached<TextView>(ViewIds.tv_content).setOnClickListener {
            showAddTextDialog(findViewCached<TextView>(ViewIds.tv_content).text.toString())
        }

        // Adding text needs a non-empty preview. The new TextSticker takes the current colour,
        // font and alpha, then the panel closes and the preview is emptied; confirmText alone
        // bakes it into the picture.
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_txt_done).setOnClickListener {
            val text = findViewCached<TextView>(ViewIds.tv_content).text.toString()
            if (text.isEmpty()) {
                showNormalTip(findViewCached<QMUITopBarLayout>(ViewIds.topbar), "请输入文字")
            } else {
                hideSelectedPanel()
                mAdapter.updateCheck(-1)
                //添加文字贴纸
                StickerUtils.addTextSticker(
                    findViewCached<StickerView>(ViewIds.sticker_view),
                    text,
                    mTxtColorAdapter.baseCheckData,
                    mTypefaceAdapter.baseCheckData,
                    255 - findViewCached<SeekBar>(ViewIds.sb_txt_alpha).progress
                )
                findViewCached<TextView>(ViewIds.tv_content).text = ""
            }
        }

    }

    /**
     * Swaps the sticker page, ignoring the page already shown. mStickerBig and the adapter get the
     * same slice, and end is exclusive: page 2 holds items 18 to 30, so thumbnail i maps to big
     * image i.
     */
    private fun loadStickerPage(page: Int, start: Int, end: Int) {
        if (mCurrentPage == page) {
            return
        }
        mCurrentPage = page
        this.mStickerBig.clear()
        this.mStickerBig.addAll(ThisUtils.getStickerBigList().subList(start, end))
        this.mStickerAdapter.setList(ThisUtils.getStickerList().subList(start, end))
        findViewCached<RecyclerView>(ViewIds.recycler_sticker).scrollToPosition(0)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initToolAdapter() {

        mAdapter = ToolAdapter()

        mAdapter.addChildClickViewIds(R.id.qib_item)
        //子条目点击
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mInitTools = position
            showAd()
        }

        findViewCached<RecyclerView>(ViewIds.recycler_picture_edit).apply {
            layoutManager = LinearLayoutManager(
                this@PictureEditActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mAdapter
        }

        // Both history buttons start disabled because the history holds only the loaded picture.
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = false
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false
        // qib_redo steps one entry back to an older bitmap and disables itself at entry 0. It
        // refreshes magic_image and the frame preview, then enables qib_undo.
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_redo).setOnClickListener {
            mCurrentPosition--
            if (mCurrentPosition == 0) {
                //已是最后一步
                findViewCached<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = false
            }
            findViewCached<MagicImageView>(ViewIds.magic_image).setImageBitmap(mPictureRecord[mCurrentPosition])
            findViewCached<MagicImageView>(ViewIds.magic_image).refreshDisplay()
            findViewCached<ImageView>(ViewIds.iv_frame_image).setImageBitmap(mPictureRecord[mCurrentPosition])
            findViewCached<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = true
        }

        // qib_undo steps one entry forward, disables itself at the last entry, and enables
        // qib_redo.
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_undo).setOnClickListener {
            mCurrentPosition++
            if (mCurrentPosition == mPictureRecord.size - 1) {
                findViewCached<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false
            }
            findViewCached<MagicImageView>(ViewIds.magic_image).setImageBitmap(mPictureRecord[mCurrentPosition])
            findViewCached<MagicImageView>(ViewIds.magic_image).refreshDisplay()
            findViewCached<ImageView>(ViewIds.iv_frame_image).setImageBitmap(mPictureRecord[mCurrentPosition])
            findViewCached<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = true
        }

        // Holding the compare button shows iv_image, which keeps the picture as first loaded, and
        // releasing hides it; returning false leaves the touch to the button's own handling.
        findViewCached<QMUIAlphaImageButton>(ViewIds.qib_contrast).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewCached<ImageView>(ViewIds.iv_image).visibility = View.VISIBLE
            } else if (event.action == MotionEvent.ACTION_UP) {
                findViewCached<ImageView>(ViewIds.iv_image).visibility = View.GONE
            }
            false
        }

        // Selecting a text sticker loads its alpha, font and colour back into the text panel
        // controls; the preview text is emptied rather than filled with the sticker's text.
        findViewCached<StickerView>(ViewIds.sticker_view).setOnCheckStickerListener {
            if (it is TextSticker) {
                findViewCached<SeekBar>(ViewIds.sb_txt_alpha).progress = 255 - it.textAlpha
                findViewCached<TextView>(ViewIds.tv_content).text = ""
                //获取当前字体
                val typeface = it.typeface
                findViewCached<TextView>(ViewIds.tv_content).typeface = typeface
                val typefaceIndex = mTypefaceAdapter.getItemPosition(typeface)
                mTypefaceAdapter.updateCheck(typefaceIndex)

                val color = it.color
                findViewCached<TextView>(ViewIds.tv_content).setTextColor(color)
                findViewCached<TextView>(ViewIds.tv_content).setHintTextColor(color)
                val colorIndex = mTxtColorAdapter.getItemPosition(color)
                mTxtColorAdapter.updateCheck(colorIndex)

            }
        }

        // The panels are wired before the TYPE extra is read, so a preselected tool opens with its
        // listeners in place.
        initFilterPanel()
        initGraffitiPanel()
        initAdjustPanel()
        initTextPanel()
        initFramePanel()
        initStickerPanel()
        initSpecialEffectsPanel()

        // TYPE −1, which start passes, opens no panel.
        val tool = intent.getIntExtra("TYPE", -1)
        if (tool != -1) {
            mAdapter.updateCheck(tool)
            showToolPanel()
        }
    }

    /**
     * Loads the picture as a Bitmap, and a failed load ends the activity. On success it becomes
     * history entry 0, with mCurrentPosition still 0. It is shown in the editor, the compare view
     * and the frame preview, and passed through BitmapUtils.getBackgroundBitmap for the frame
     * background.
     */
    private fun loadPictureImage() {
        showLoading("正在加载图片")
        Glide.with(this)
            .asBitmap()
            .load(mPicture)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                    toast("图片错误")
                    finish()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()
                    mPictureRecord.add(resource)
                    showPictureBitmap(resource)

                    findViewCached<ImageView>(ViewIds.iv_image).setImageBitmap(resource)
                    findViewCached<ImageView>(ViewIds.iv_image_bg)
                        .setImageBitmap(
                            BitmapUtils.getBackgroundBitmap(
                                mContext,
                                resource
                            )
                        )
                    findViewCached<ImageView>(ViewIds.iv_frame_image).setImageBitmap(resource)
                }
            })
    }

    /**
     * Returns without changes for a null or recycled bitmap.
     */
    private fun showPictureBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            // Fits the picture into each container at its aspect ratio. Example: a 2000x1000
            // bitmap (rate 2) in a 1080x1200 container (ratio 0.9) gets 1080x540. The inner frame
            // image is fitted again after shrinking the frame area by dp2px(this, 20) in each
            // dimension.
            val lp = findViewCached<FrameLayout>(ViewIds.fl_picture).layoutParams
            val rate = bitmap.width / bitmap.height.toFloat()
            lp.width = if (rate > findViewCached<FrameLayout>(ViewIds.fl_picture_container).width.toFloat()
                / findViewCached<FrameLayout>(ViewIds.fl_picture_container).height
            ) {
                findViewCached<FrameLayout>(ViewIds.fl_picture_container).width
            } else {
                (findViewCached<FrameLayout>(ViewIds.fl_picture_container).height * rate).toInt()
            }
            lp.height = if (rate > findViewCached<FrameLayout>(ViewIds.fl_picture_container).width.toFloat()
                / findViewCached<FrameLayout>(ViewIds.fl_picture_container).height
            ) {
                (findViewCached<FrameLayout>(ViewIds.fl_picture_container).width / rate).toInt()
            } else {
                findViewCached<FrameLayout>(ViewIds.fl_picture_container).height
            }
            findViewCached<FrameLayout>(ViewIds.fl_picture).layoutParams = lp

            findViewCached<MagicImageView>(ViewIds.magic_image).visibility = View.VISIBLE
            findViewCached<MagicImageView>(ViewIds.magic_image).setImageBitmap(bitmap)

            findViewCached<MagicImageView>(ViewIds.magic_image).refreshDisplay()

            val lp2 = findViewCached<FrameLayout>(ViewIds.fl_frame).layoutParams
            lp2.width = if (rate > findViewCached<FrameLayout>(ViewIds.fl_frame_container).width.toFloat()
                / findViewCached<FrameLayout>(ViewIds.fl_frame_container).height
            ) {
                findViewCached<FrameLayout>(ViewIds.fl_frame_container).width
            } else {
                (findViewCached<FrameLayout>(ViewIds.fl_frame_container).height * rate).toInt()
            }
            lp2.height = if (rate > findViewCached<FrameLayout>(ViewIds.fl_frame_container).width.toFloat()
                / findViewCached<FrameLayout>(ViewIds.fl_frame_container).height
            ) {
                (findViewCached<FrameLayout>(ViewIds.fl_frame_container).width / rate).toInt()
            } else {
                findViewCached<FrameLayout>(ViewIds.fl_frame_container).height
            }
            findViewCached<FrameLayout>(ViewIds.fl_frame).layoutParams = lp2

            val lps = findViewCached<ImageView>(ViewIds.iv_frame_image).layoutParams
            val width = lp2.width - QMUIDisplayHelper.dp2px(this, 20)
            val height = lp2.height - QMUIDisplayHelper.dp2px(this, 20)
            lps.width = if (rate > width.toFloat() / height) width
            else (height * rate).toInt()
            lps.height = if (rate > width.toFloat() / height) (width / rate).toInt()
            else height
            findViewCached<ImageView>(ViewIds.iv_frame_image).layoutParams = lps


        }
    }

    /**
     * Edits only the preview text: 确定 copies the field into tv_content, and the sticker is added
     * later by the done button.
     */
    private fun showAddTextDialog(text: String) {
        QMUIDialog.EditTextDialogBuilder(this)
            .apply {
                setTitle("添加文字")
                setPlaceholder("请输入文字")
                setDefaultText(text)
                addAction("取消") { qmuiDialog, _ ->
                    qmuiDialog.dismiss()
                }
                addAction("确定") { qmuiDialog, _ ->
                    qmuiDialog.dismiss()
                    findViewCached<TextView>(ViewIds.tv_content).text = editText.text
                }
                show()
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_edit
    }

    /**
     * Sets up the bar, reads the PICTURE extra, registers the picker and starts loading; the right
     * button only requests the storage permission here.
     */
    override fun initTopBar() {
        findViewCached<QMUITopBarLayout>(ViewIds.topbar).setTitle("图片编辑")
        findViewCached<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        findViewCached<QMUITopBarLayout>(ViewIds.topbar).addRightImageButton(
            R.mipmap.ic_ps_sure,
            R.id.topbar_right_btn
        ).setOnClickListener {
            requestPermission("android.permission.MANAGE_EXTERNAL_STORAGE")
        }

        //获取传入的参数
        val picturePath = intent.getStringExtra("PICTURE")
        // Without a path the activity finishes before mPicture is set, and the return stops
        // everything below from running.
        if (picturePath.isNullOrEmpty()) {
            finish()
            return
        }
        mPicture = picturePath
        // Swipe-back is turned off when the content's first child is a SwipeBackLayout, so a swipe
        // cannot close the editor.
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) ((findViewById<View>(
            android.R.id.content
        ) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)

        // Request code 1 loads the first picked file into the frame view. Any other code loads it
        // as a Drawable and adds it as an image sticker, with an error tip if loading fails. A
        // cancelled pick does nothing.
        mPickerPicture = registerForActivityResult(
            PickerMediaContract()
        ) { result ->
            if (result.isPicker) {
                if (result.requestCode == 1) {
                    Glide.with(this)
                        .load(result.resultData[0].path)
                        .into(findViewCached<ImageView>(ViewIds.iv_frame))
                } else {
                    showLoading("")
                    Glide.with(this)
                        .asDrawable()
                        .load(result.resultData[0].path)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                hideLoading()
                                showErrorTip(findViewCached<QMUITopBarLayout>(ViewIds.topbar), "图片有误")
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                hideLoading()
                                StickerUtils.addImageSticker(findViewCached<StickerView>(ViewIds.sticker_view), resource)
                            }
                        })
                }
            }
        }
        findViewCached<MagicImageView>(ViewIds.magic_image).setZOrderOnTop(false) //取消surfaceView盖在surfaceView上面

        // Deferred with post so the picture is sized after layout, since showPictureBitmap divides
        // by the container heights. initToolAdapter waits too, so mAdapter is unset until this
        // runs.
        findViewCached<QMUIWindowInsetLayout2>(ViewIds.root_layout).post {

            loadPictureImage()

            initToolAdapter()

        }
        showBannerAd(findViewCached<FrameLayout>(ViewIds.ad_container1), findViewCached<FrameLayout>(ViewIds.ad_container2))
    }

    /**
     * Marks the session for saving and confirms the last opened tool, whose confirm path saves and
     * finishes through saveEdited; if no tool was ever opened, nothing is saved.
     */
    override fun onConfirm() {
        edited = true
        showSelectedPanel()
    }

    /**
     * 点击子条目 - 选中
     */
    override fun onPostCreate() {
        // Applies the tool tap recorded in mInitTools in a task posted to the top bar. The open
        // panel closes; then a different tool is checked and opened through showToolPanel, while
        // the same tool is unchecked, so a second tap toggles it off.
        super.onPostCreate()
        findViewCached<QMUITopBarLayout>(ViewIds.topbar).post {

            if (mInitTools != -1) {
                hideSelectedPanel()
                if (mAdapter.checkPosition != mInitTools) {
                    mAdapter.updateCheck(mInitTools)
                    showToolPanel()
                } else {
                    mAdapter.updateCheck(-1)
                }
            }

        }
    }

    /**
     * Memoises findViewById per id; a null result is stored but looked up again on the next call.
     * The cast is unchecked, so a wrong T fails where the caller uses the view.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        var view = mViewCache[id]
        if (view == null) {
            view = findViewById(id)
            mViewCache[id] = view
        }
        return view as T
    }

    /**
     * Back first closes an open panel and clears the tool check. With no panel open, it asks
     * before leaving through the base handleBack. Neither path confirms pending edits.
     */
    override fun handleBack() {
        if (mAdapter.checkPosition != -1) {
            hideSelectedPanel()
            mAdapter.updateCheck(-1)
        } else {
            QMUIDialog.MessageDialogBuilder(this)
                .apply {
                    setMessage("确定退出图片编辑？")
                    addAction("取消") { dialog, _ -> dialog.dismiss() }
                    addAction("确定") { dialog, _ -> dialog.dismiss();super.handleBack() }
                    show()
                }
        }
    }

    companion object {
        /**
         * Opens the editor with no tool preselected (TYPE −1).
         */
        fun start(context: Context?, picture: String) {
            startWithType(context, picture, -1)
        }

        /**
         * type is a tool position from 0 to 6 whose panel opens once the view is laid out; a null
         * context starts nothing.
         */
        fun startWithType(context: Context?, picture: String, type: Int) {
            context?.startActivity<PictureEditActivity>(
                "PICTURE" to picture,
                "TYPE" to type
            )
        }
    }

}
