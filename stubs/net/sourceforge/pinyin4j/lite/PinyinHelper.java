// Stand-in for pinyin4j-lite, which no registry serves: it keeps the lite API that
// com.project.storage.db.Friend calls and hands each Han character on to the real
// com.belerweb:pinyin4j (net.sourceforge.pinyin4j.PinyinHelper).
package net.sourceforge.pinyin4j.lite;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（无声调，小写）
 */
public class PinyinHelper {

    private static final PinyinHelper instance = new PinyinHelper();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinHelper getInstance() {
        return instance;
    }

    /**
     * Each Han character becomes its first reading; any other character is kept as it is. The
     * separator goes between a pinyin syllable and whatever stands next to it, so a run of
     * other characters stays together.
     *
     * @param src 源字符串，null 得到空串
     * @param separator 分隔符
     */
    public String getPinyins(String src, String separator) {
        StringBuilder sb = new StringBuilder();
        if (src == null) {
            return sb.toString();
        }

        boolean lastWasPinyin = false;
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                if (sb.length() > 0) sb.append(separator);
                sb.append(pinyin);
                lastWasPinyin = true;
            } else {
                if (lastWasPinyin) sb.append(separator);
                sb.append(c);
                lastWasPinyin = false;
            }
        }

        return sb.toString();
    }

    private String toPinyin(char c) {
        try {
            String[] array = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (array != null && array.length > 0) {
                return array[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format above is a valid combination.
        }

        return null;
    }
}
