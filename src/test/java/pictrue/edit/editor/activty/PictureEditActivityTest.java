/*
 * Drives the picture editor screen through Robolectric. Each test writes a 40×30 picture filled
 * with one colour to the cache and launches the editor through its companion start call. It then
 * clicks tool panels, list items and dialog actions, and checks the size or pixels of the
 * history's current picture. The helpers share the activity, the picture path and the first
 * picture shown, and every UI action is followed by idling the main looper so posted work has run
 * before the asserts. Tool positions in the bottom list are 0 filter, 1 graffiti, 2 sticker, 3
 * effect, 5 frame and 6 text, and start(4) opens adjust.
 */
package pictrue.edit.editor.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.executor.DirectGlideExecutor;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;
import com.zero.magicshow.widget.GraffitiView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.zero.magicshow.core.filter.utils.MagicFilterType;
import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class PictureEditActivityTest {

    /**
     * Every pixel of the input gets this one colour, so any pixel an edit leaves untouched should
     * still read this value.
     */
    private static final int COLOR = 0xFF804020;
    private String path;
    private PictureEditActivity activity;
    /**
     * The bitmap shown right after launch. applyBy compares against it to prove a new history step
     * exists, and the undo test expects this very instance back.
     */
    private Bitmap loaded;

    @Before
    public void setUp() throws Exception {
        // Prepared before any screen loads images. tearDownGlide drops Glide's singleton after
        // each test so one test's loads cannot reach the next.
        DirectGlideExecutor.init();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(COLOR);
        // A PNG at quality 100 keeps COLOR exact when the editor decodes the file again.
        path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png").getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Starts with -1 as the tool. The adjust test calls start(4) again to open with the adjust
        // panel showing.
        start(-1);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * The editor is built from the intent that startWithType actually fired from a plain host, so
     * its extras are the real ones. loaded is read only after idling, once the decoded picture is
     * on screen.
     */
    private void start(int tool) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PictureEditActivity.Companion.startWithType(host, path, tool);
        activity = Robolectric.buildActivity(PictureEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        loaded = current();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Positions are adapter positions; if the holder is not laid out,
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private void tap(int list, int position) {
        ((RecyclerView) view(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Clicks the qib_item button inside the tool item rather than the item view itself.
     */
    private void tool(int position) {
        View item = ((RecyclerView) view(R.id.recycler_picture_edit)).findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(R.id.qib_item).performClick();
        idle();
    }

    // the latest dialog's view showing exactly this text
    private static View dialogView(String text) {
        // findViewsWithText matches any view whose text contains the given text, ignoring case, so
        // the list is narrowed to exact matches. It throws if none is left.
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !text.equals(((TextView) view).getText().toString()));
        return found.get(0);
    }

    private static void press(String action) {
        dialogView(action).performClick();
        idle();
    }

    // leaving the open tool for another asks whether to apply it; the picture must have gained a history step
    private Bitmap applyBy(int nextTool, long delay) {
        // nextTool must differ from the open tool so that the switch raises the apply question.
        // delay is the main-looper time allowed for work posted by applying: 1000 ms for filter
        // and adjust, 0 elsewhere.
        tool(nextTool);
        press("应用");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        assertNotSame(loaded, current());
        return current();
    }

    // the save runs on a thread of its own and finishes the editor on the main thread
    private void awaitFinishing() throws InterruptedException {
        // Polls at most 100 times, 10 ms apart (about one second), idling each time so the finish
        // posted to the main thread can run. Callers assert the outcome themselves.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, and the coordinates are in the view's
        // own space.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // the picture of the history's current step
    private Bitmap current() {
        // The cast fails if the frame image view holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view(R.id.iv_frame_image)).getDrawable()).getBitmap();
    }

    private int shownResource(int id) {
        // Robolectric records which resource a drawable was made from, so tests can tell which
        // mipmap a view shows.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void pick() {
        // Expects the last activity started for a result to be the media picker. It answers with
        // RESULT_OK and a "data" list holding one MediaModel for the test's own picture, so picked
        // images are 40×30.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerMediaActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(List.of(new MediaModel(path)))));
        idle();
    }

    private void draw() {
        // A down at (10,10) followed by a move to (50,50), in the graffiti view's coordinates,
        // leaves one stroke that hasDrawing reports.
        touch(view(R.id.graffiti_view), MotionEvent.ACTION_DOWN, 10, 10);
        touch(view(R.id.graffiti_view), MotionEvent.ACTION_MOVE, 50, 50);
    }

    @Test
    public void filterShowsThePictureFilteredOriginalRemovesItAndApplyingKeepsIt() {
        MagicImageView magic = view(R.id.magic_image);
        tool(0);
        tap(R.id.recycler_picture_filter, 0);
        // Filter 0 changes the shown pixel. After the original button, the pixel reads COLOR again
        // and the original item's check mark shows.
        assertEquals(0xFF4F4F4F, magic.getBitmap().getPixel(1, 1));
        click(R.id.qiv2_filter_original);
        assertEquals(COLOR, magic.getBitmap().getPixel(1, 1));
        assertEquals(View.VISIBLE, view(R.id.qiv2_filter_original_check).getVisibility());
        tap(R.id.recycler_picture_filter, 4);
        // Filter 4 is applied by switching to the text tool. After one second the history's
        // picture carries the filtered colour, and the magic view shows that colour with its own
        // filter reset to NONE.
        assertEquals(0xFF7FBFDF, applyBy(6, 1000).getPixel(1, 1));
        assertEquals(MagicFilterType.NONE, magic.getFilterType());
        assertEquals(0xFF7FBFDF, magic.getBitmap().getPixel(1, 1));
    }

    @Test
    public void graffitiDrawsWithTheChosenWidthsAndIsMergedIntoThePicture() {
        tool(1);
        GraffitiView graffiti = view(R.id.graffiti_view);
        SeekBar size = view(R.id.sb_graffiti_size);
        click(R.id.qib_graffiti_eraser);
        // The eraser opens at progress 25. Progress 0 gives an eraser width of 5, and back on the
        // pen the bar shows 5, so the two modes keep separate widths.
        assertEquals(25, size.getProgress());
        size.setProgress(0);
        // The listener's stop-tracking callback is invoked by hand, as the end of a real drag
        // would do.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(5, graffiti.getEraserWidth(), 0);
        click(R.id.qib_graffiti);
        assertEquals(5, size.getProgress());
        tap(R.id.recycler_graffiti_color, 2);
        draw();
        assertTrue(graffiti.hasDrawing());
        // Applying merges the stroke into a new step of the same 40-pixel width, then clears and
        // hides the graffiti layer.
        assertEquals(40, applyBy(0, 0).getWidth());
        assertFalse(graffiti.hasDrawing());
        assertEquals(View.GONE, graffiti.getVisibility());
    }

    @Test
    public void stickersFromAPageAndFromTheAlbumAreMergedIntoThePicture() {
        tool(2);
        StickerView stickers = view(R.id.sticker_view);
        click(R.id.qib_sticker6);
        // The sticker page button loads a 20-item list, and item 0 adds a sticker made from
        // ic_sticker6.
        assertEquals(20, ((RecyclerView) view(R.id.recycler_sticker)).getAdapter().getItemCount());
        tap(R.id.recycler_sticker, 0);
        assertEquals(R.mipmap.ic_sticker6, shadowOf(((ImageView) stickers.getCurrentSticker()).getDrawable()).getCreatedFromResId());
        click(R.id.qib_sticker_album);
        pick();
        assertEquals(40, ((BitmapDrawable) ((ImageView) stickers.getCurrentSticker()).getDrawable()).getBitmap().getWidth());
        back();
        assertEquals(40, applyBy(0, 0).getWidth());
        // After applying, the stickers exist only in the merged picture and the sticker view holds
        // none.
        assertTrue(stickers.isEmpty());
    }

    @Test
    public void effectOfThePageIsShownHiddenByTheBoxAndMergedIntoThePicture() {
        tool(3);
        CheckBox box = view(R.id.cb_special_effects);
        // Item 0 of the first page shows ic_effect1, and clicking the box hides the overlay. Page
        // 5 has 14 items, whose first shows ic_effect5. The box stays checked through applying.
        tap(R.id.recycler_special_effects, 0);
        assertEquals(R.mipmap.ic_effect1, shownResource(R.id.special_effects_view));
        assertEquals(View.VISIBLE, view(R.id.special_effects_view).getVisibility());
        box.performClick();
        assertEquals(View.GONE, view(R.id.special_effects_view).getVisibility());
        click(R.id.rb_special_effects5);
        assertEquals(14, ((RecyclerView) view(R.id.recycler_special_effects)).getAdapter().getItemCount());
        tap(R.id.recycler_special_effects, 0);
        assertEquals(R.mipmap.ic_effect5, shownResource(R.id.special_effects_view));
        assertEquals(40, applyBy(0, 0).getWidth());
        assertTrue(box.isChecked());
    }

    @Test
    public void adjustOpenedByTypeMapsTheSliderOntoThePictureAndAppliesIt() {
        start(4);
        SeekBar bar = view(R.id.two_line_seek_bar);
        assertEquals(View.VISIBLE, view(R.id.cl_adjust).getVisibility());
        assertTrue(((RadioButton) view(R.id.rb_adjust_brightness)).isChecked());
        // Progress 140 reads "40" on the label, so brightness is shown as progress minus 100. The
        // magic view's pixel changes at once.
        bar.setProgress(140);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("40", ((TextView) view(R.id.tv_adjust)).getText().toString());
        assertEquals(0xFFB37353, ((MagicImageView) view(R.id.magic_image)).getBitmap().getPixel(1, 1));
        // Switching to contrast sets the bar to 50 for that adjustment. After back, applying keeps
        // the brightness result one second later.
        click(R.id.rb_adjust_contrast);
        assertEquals(50, bar.getProgress());
        back();
        assertEquals(0xFFB37353, applyBy(0, 1000).getPixel(1, 1));
    }

    @Test
    public void frameGrowsThePictureByItsBorderAndTheAlbumItemPicksOne() throws Exception {
        tool(5);
        tap(R.id.recycler_frame, 0);
        pick();
        assertEquals(40, ((BitmapDrawable) ((ImageView) view(R.id.iv_frame)).getDrawable()).getBitmap().getWidth());
        tap(R.id.recycler_frame, 1);
        assertEquals(R.mipmap.ic_frame1, shownResource(R.id.iv_frame));
        // Border sizes come from the layout: the frame layout's size minus the inner picture's
        // size, measured before done closes the panel.
        int borderX = view(R.id.fl_frame).getWidth() - view(R.id.iv_frame_image).getWidth();
        int borderY = view(R.id.fl_frame).getHeight() - view(R.id.iv_frame_image).getHeight();
        click(R.id.qib_frame_done);
        // For the 40×30 picture, done yields 40+borderX by 30+borderY with COLOR still at the
        // centre, so the border surrounds the unchanged picture.
        assertEquals(40 + borderX, current().getWidth());
        assertEquals(30 + borderY, current().getHeight());
        assertEquals(COLOR, current().getPixel(current().getWidth() / 2, current().getHeight() / 2));
        assertEquals(View.GONE, view(R.id.fl_frame_container).getVisibility());

        // the framed picture is saved by ✓ once the frame panel has closed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // With the permission granted beforehand, ✓ goes straight to saving, without the request
        // seen in the confirm test.
        click(R.id.topbar_right_btn);
        awaitFinishing();
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(40 + borderX, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void textIsAddedAsAStickerWhoseLookComesBackWhenItIsSelected() throws Exception {
        tool(6);
        // The content label opens QMUI's input dialog; "Hi" set in its edit field and confirmed
        // becomes the label's text.
        click(R.id.tv_content);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input)).setText("Hi");
        press("确定");
        TextView content = view(R.id.tv_content);
        assertEquals("Hi", content.getText().toString());
        RecyclerView fonts = view(R.id.recycler_txt_typeface);
        // Idling alone does not fill the font list, so this polls for up to about a second until a
        // second font exists.
        for (int i = 0; i < 100 && fonts.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        tap(R.id.recycler_txt_typeface, 1);
        Typeface font = content.getTypeface();
        assertNotSame(Typeface.DEFAULT, font);
        // Colour item 2 is red, and alpha progress 55 becomes text alpha 200 on the sticker. The
        // sticker keeps the same font instance that was chosen.
        tap(R.id.recycler_txt_color, 2);
        SeekBar alpha = view(R.id.sb_txt_alpha);
        alpha.setProgress(55);
        click(R.id.qib_txt_done);
        StickerView stickers = view(R.id.sticker_view);
        TextSticker text = (TextSticker) stickers.getCurrentSticker();
        assertEquals("Hi", text.getText().toString());
        assertEquals(Color.RED, text.getColor());
        assertEquals(200, text.getTextAlpha());
        assertSame(font, text.getTypeface());
        assertEquals(View.GONE, view(R.id.cl_txt).getVisibility());

        // The bar is moved to 0, then a touch on the sticker's centre selects it and restores its
        // stored alpha of 55 to the bar.
        alpha.setProgress(0);
        touch(stickers, MotionEvent.ACTION_DOWN, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertEquals(55, alpha.getProgress());
        assertEquals(40, applyBy(0, 0).getWidth());
        assertTrue(stickers.isEmpty());
    }

    @Test
    public void undoAndRedoStepThroughTheHistoryAndCompareShowsTheOriginal() {
        // qib_redo steps back in the history and qib_undo steps forward, as the enabled-state
        // checks below show.
        View back = view(R.id.qib_redo);
        View forward = view(R.id.qib_undo);
        // Holding qib_contrast down shows the original in iv_image, and releasing it hides it
        // again.
        touch(view(R.id.qib_contrast), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, view(R.id.iv_image).getVisibility());
        touch(view(R.id.qib_contrast), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, view(R.id.iv_image).getVisibility());
        // With a single step, stepping back is disabled; frame done adds a second step.
        assertFalse(back.isEnabled());
        tool(5);
        click(R.id.qib_frame_done);
        Bitmap framed = current();
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        click(R.id.qib_redo);
        // Stepping back restores the exact bitmap first loaded, in both the frame view and the
        // magic view.
        assertSame(loaded, current());
        assertSame(loaded, ((MagicImageView) view(R.id.magic_image)).getBitmap());
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        click(R.id.qib_undo);
        assertSame(framed, current());
        assertFalse(forward.isEnabled());
        // a new step after stepping back replaces the steps ahead
        click(R.id.qib_redo);
        tool(5);
        click(R.id.qib_frame_done);
        assertFalse(forward.isEnabled());
        click(R.id.qib_redo);
        click(R.id.qib_undo);
        // Stepping forward now reaches the new framed bitmap, not the one that was dropped.
        assertNotSame(framed, current());
    }

    @Test
    public void confirmAsksForStorageThenAppliesTheOpenToolSavesAndCloses() throws Exception {
        tool(1);
        draw();
        // Without the permission, ✓ only requests MANAGE_EXTERNAL_STORAGE. After granting, ✓ again
        // raises the apply question for the open graffiti tool, then saves and finishes.
        click(R.id.topbar_right_btn);
        assertEquals(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        click(R.id.topbar_right_btn);
        press("应用");
        awaitFinishing();
        assertTrue(activity.isFinishing());
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is written, and it decodes at the source's 40-pixel width.
        assertEquals(1, saved.length);
        assertEquals(40, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void backClosesTheOpenToolThenAsksBeforeLeaving() {
        tool(0);
        // The first back only closes the open filter panel. The second shows the leave question,
        // and the editor stays open until its confirm action is pressed.
        back();
        assertEquals(View.GONE, view(R.id.cl_filter).getVisibility());
        back();
        assertNotNull(dialogView("确定退出图片编辑？"));
        assertFalse(activity.isFinishing());
        press("确定");
        assertTrue(activity.isFinishing());
    }
}
