/*
 * Stand-in for RongCloud IM's pinyin helper, written from the app's callers (which sort names by the first
 * letter): Chinese characters become their toneless pinyin through the platform's ICU transliterator.
 */
package io.rong.imkit.tools;

import android.icu.text.Transliterator;

public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** The pinyin of the text, lower case, with no spaces: "张三" gives "zhangsan"; other characters stay. */
    public String getSelling(String text) {
        return text == null ? "" : toLatin.transliterate(text).replace(" ", "");
    }
}
