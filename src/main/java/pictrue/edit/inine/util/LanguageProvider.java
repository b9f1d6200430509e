/*
 * Builds fresh lists of language codes with Chinese display titles. List 1 is list 2 with an
 * automatic-detection entry at index 0, so every list 2 index is one higher in list 1.
 */
package pictrue.edit.inine.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pictrue.edit.inine.entity.LanguageModel;

/**
 * The languages to translate into (list 2), and to translate from (list 1: automatic detection first).
 */
public class LanguageProvider {

    public static List<LanguageModel> getLanguageList1() {
        List<LanguageModel> list = new ArrayList<>();
        list.add(new LanguageModel("auto", "自动检测"));
        // Copied into the ArrayList because the list from Arrays.asList is fixed-size.
        list.addAll(getLanguageList2());
        return list;
    }

    public static List<LanguageModel> getLanguageList2() {
        // A fixed-size list: add or remove on it throws.
        return Arrays.asList(new LanguageModel("zh", "中文"), new LanguageModel("en", "英语"),
                new LanguageModel("ja", "日语"), new LanguageModel("ko", "韩语"),
                new LanguageModel("fr", "法语"), new LanguageModel("de", "德语"));
    }
}
