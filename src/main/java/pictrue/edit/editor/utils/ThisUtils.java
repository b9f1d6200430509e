package pictrue.edit.editor.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pictrue.edit.inine.R;

/**
 * Bitmaps handed between the editing screens, and the editor's lists of art. The small (icon) and big lists
 * are index-parallel; one picture stands for each page of stickers and of effects.
 */
public class ThisUtils {

    public static Bitmap pictureBitmap;

    public static Bitmap saveBitmap;

    // the six sticker pages: 0..18, 18..31, 31..45, 45..63, 63..82, 82..102
    public static List<Integer> getStickerList() {
        return pages(new int[]{18, 13, 14, 18, 19, 20}, R.mipmap.ic_sticker1, R.mipmap.ic_sticker2,
                R.mipmap.ic_sticker3, R.mipmap.ic_sticker4, R.mipmap.ic_sticker5, R.mipmap.ic_sticker6);
    }

    public static List<Integer> getStickerBigList() {
        return getStickerList();
    }

    public static List<Integer> getSpecialEffectsList() {
        return pages(new int[]{12}, R.mipmap.ic_effect1);
    }

    public static List<Integer> getSpecialEffectsBigList() {
        return getSpecialEffectsList();
    }

    // the effect pages 2 to 5: 0..15, 15..30, 30..44, 44..58
    public static List<Integer> getMoreSpecialEffectsList() {
        return pages(new int[]{15, 15, 14, 14}, R.mipmap.ic_effect2, R.mipmap.ic_effect3, R.mipmap.ic_effect4,
                R.mipmap.ic_effect5);
    }

    public static List<Integer> getMoreSpecialEffectsBigList() {
        return getMoreSpecialEffectsList();
    }

    // item 0 stands for a picture from the album
    public static List<Integer> getFrameBigList() {
        return Arrays.asList(R.mipmap.ic_album, R.mipmap.ic_frame1, R.mipmap.ic_frame2);
    }

    // a new list (adapters empty the lists they are given) with each picture as often as its page holds
    private static List<Integer> pages(int[] sizes, int... pictures) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < sizes.length; i++) {
            list.addAll(Collections.nCopies(sizes[i], pictures[i]));
        }
        return list;
    }
}
