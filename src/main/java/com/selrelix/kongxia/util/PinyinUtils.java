package com.selrelix.kongxia.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Hanyu pinyin of names, for sorting and searching contacts.
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** Pinyin of one Chinese character (first reading), or null for any other character. */
    private static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** The text with each Chinese character replaced by its pinyin: "张三" gives "zhangsan". */
    public static String getPingYin(String input) {
        StringBuilder sb = new StringBuilder();
        for (char c : input.toCharArray()) {
            String pinyin = toPinyin(c);
            sb.append(pinyin != null ? pinyin : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * Sort key of a name: each Chinese character follows its pinyin, "张三" gives "zhang张san三",
     * so the pinyin syllables can be split out at the characters.
     */
    public static String getPingYinForSortKey(String input) {
        StringBuilder sb = new StringBuilder();
        for (char c : input.toCharArray()) {
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                sb.append(pinyin);
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
