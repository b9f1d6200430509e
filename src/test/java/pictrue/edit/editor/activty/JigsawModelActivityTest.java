/*
 * Robolectric tests for the jigsaw template screen. pick() taps a template, answers the media
 * picker it opens with the given pictures and runs the looper. The composed picture is read from
 * ThisUtils.saveBitmap, a static field shared across tests. The test pictures are PNG files of
 * vertical colour stripes in the app's cache folder, so the colour of every region is known.
 */
package pictrue.edit.editor.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class JigsawModelActivityTest {

    /**
     * Each test gets a new activity, because JUnit creates a new instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(JigsawModelActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a picture of the given width and height in vertical stripes of the given colours, written as PNG
    private static MediaModel picture(int width, int height, int... colours) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The stripe index is x * count / width in integer division: for width 30 and
                // three colours, x 0-9 is red, 10-19 green and 20-29 blue.
                bitmap.setPixel(x, y, colours[x * colours.length / width]);
            }
        }
        // A temp file gives each picture its own path in the cache folder.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new MediaModel(file.getPath());
    }

    // chooses the template and answers the picker with the pictures
    private void pick(int template, int resultCode, MediaModel... pictures) {
        ((ViewGroup) activity.findViewById(R.id.ll_templates)).getChildAt(template + 1).performClick();
        idle();
        // The template must start the picker for a result to receive the pictures back.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerMediaActivity.class.getName(), picker.getComponent().getClassName());
        // The pictures go back as an ArrayList under the data extra.
        shadowOf(activity).receiveResult(picker, resultCode, new Intent().putExtra("data", new ArrayList<>(List.of(pictures))));
        idle();
    }

    @Test
    public void fourInAGridAreCentreCroppedIntoTheirCellsAndSaved() throws Exception {
        // the wide picture's middle stripe fills the first cell
        pick(3, Activity.RESULT_OK, picture(30, 10, Color.RED, Color.GREEN, Color.BLUE), picture(10, 10, Color.YELLOW),
                picture(10, 20, Color.BLUE), picture(10, 10, Color.MAGENTA));
        Bitmap jigsaw = ThisUtils.saveBitmap;
        // Template 3 lays four pictures in a 1080 by 1080 grid of 540-pixel cells, so x and y from
        // 0 to 539 are the first cell.
        assertEquals(1080, jigsaw.getWidth());
        assertEquals(1080, jigsaw.getHeight());
        // Cropping the 30 by 10 picture to its centre 10 by 10 keeps x 10-19, the green stripe,
        // which then fills the cell up to (539, 539).
        assertEquals(Color.GREEN, jigsaw.getPixel(0, 0));
        assertEquals(Color.GREEN, jigsaw.getPixel(539, 539));
        // (540, 0) is the first pixel of the second cell, holding the yellow picture; the third
        // cell starts at y 540 and the fourth ends at (1079, 1079).
        assertEquals(Color.YELLOW, jigsaw.getPixel(540, 0));
        assertEquals(Color.BLUE, jigsaw.getPixel(0, 540));
        assertEquals(Color.MAGENTA, jigsaw.getPixel(1079, 1079));

        // After composing, the screen opens the save screen for a result, and an OK answer
        // finishes it.
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tooFewPicturesOrACancelledPickComposeNothing() throws Exception {
        // Reset, since saveBitmap is static and may still hold an earlier test's picture.
        ThisUtils.saveBitmap = null;
        // Three pictures, one fewer than the four cells of template 3.
        pick(3, Activity.RESULT_OK, picture(10, 10, Color.RED), picture(10, 10, Color.GREEN), picture(10, 10, Color.BLUE));
        pick(3, Activity.RESULT_CANCELED);
        assertNull(ThisUtils.saveBitmap);
        // Neither pick opened the save screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
