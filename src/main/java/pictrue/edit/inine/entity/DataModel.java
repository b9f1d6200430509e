/*
 * A Serializable article. The four getters take slices of one fixed six-entry table, and each
 * returns a fresh ArrayList, so a caller can change its list without touching the table or another
 * caller's list.
 */
package pictrue.edit.inine.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pictrue.edit.inine.R;

/**
 * An article: title, text and picture. getData1 and getData2 are the two categories, getData3 the
 * four featured articles, getData4 all of them.
 */
public class DataModel implements Serializable {
    public String title;
    public String content;
    public int img;

    public DataModel(String title, String content, int img) {
        this.title = title;
        this.content = content;
        this.img = img;
    }

    /**
     * Order matters because the getters pick by index: entries 0 to 2 use the photo picture and 3
     * to 5 the edit picture.
     */
    private static final DataModel[] ARTICLES = {
            new DataModel("三分法构图", "把画面横竖各分成三等份，把主体放在分割线的交点上，画面会显得平衡又生动。", R.mipmap.article_photo),
            new DataModel("用好自然光", "清晨和傍晚的光线柔和，适合拍人像；正午的光线太硬，可以到阴凉处拍摄。", R.mipmap.article_photo),
            new DataModel("拍出清晰照片", "按快门时屏住呼吸、双手握稳手机，或者靠在墙上，照片就不容易拍糊。", R.mipmap.article_photo),
            new DataModel("调整亮度和对比度", "照片偏暗时先提高亮度，再略微加一点对比度，画面会更通透。", R.mipmap.article_edit),
            new DataModel("选择合适的滤镜", "滤镜不宜过重：人像选暖色调，风景选清新色调，效果更自然。", R.mipmap.article_edit),
            new DataModel("裁剪突出主体", "裁掉画面边缘多余的部分，让主体更突出，也可以顺便把歪斜的画面扶正。", R.mipmap.article_edit),
    };

    public static List<DataModel> getData1() {
        // subList(0, 3) excludes its end, giving entries 0, 1 and 2.
        return new ArrayList<>(Arrays.asList(ARTICLES).subList(0, 3));
    }

    public static List<DataModel> getData2() {
        return new ArrayList<>(Arrays.asList(ARTICLES).subList(3, 6));
    }

    public static List<DataModel> getData3() {
        // Two from each half: 0 and 1 from the first, 3 and 4 from the second.
        return new ArrayList<>(Arrays.asList(ARTICLES[0], ARTICLES[1], ARTICLES[3], ARTICLES[4]));
    }

    public static List<DataModel> getData4() {
        // All six in table order, copied so that the table itself cannot be changed through the
        // list.
        return new ArrayList<>(Arrays.asList(ARTICLES));
    }
}
