package com.project.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public final class MyValidator {

    /** 手机号码: 11 digits, 1 then 3-9 */
    public static final Pattern MOBILE_NUMBER = Pattern.compile("1[3-9]\\d{9}");

    /** 密码: 6-20 characters without blanks (a 6-digit pay password passes too) */
    public static final Pattern PASSWORD = Pattern.compile("\\S{6,20}");

    /** 短信验证码: 4-6 digits */
    public static final Pattern PASSCODE = Pattern.compile("\\d{4,6}");

    /** 金额: yuan with at most 2 decimals */
    public static final Pattern MONEY = Pattern.compile("\\d+(\\.\\d{1,2})?");

    /** 英文字母 */
    public static final Pattern ENGLISH = Pattern.compile("[a-zA-Z]+");

    private MyValidator() {
    }

    /**
     * @return true when the whole text matches the pattern; null never matches
     */
    public static boolean validate(String text, Pattern pattern) {
        // matches() requires the whole text to fit, so "12.5" is valid MONEY but "12.345" and
        // "12." are not.
        return text != null && pattern.matcher(text).matches();
    }
}
