package com.project.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.regex.Pattern;

/**
 * The input rules that login, register, password, SMS and wallet screens rest on.
 */
public class MyValidatorTest {

    @Test
    public void acceptsAndRejects() {
        // 手机号: 11 digits starting 1[3-9]
        accept(MyValidator.MOBILE_NUMBER, "13800138000", "19912345678", "15000000000");
        // A null input gives false rather than an exception. A leading blank or a country prefix
        // also fails, so the whole text must match.
        reject(MyValidator.MOBILE_NUMBER, null, "", "1380013800", "138001380001", "23800138000",
                "12800138000", "1380013800a", " 13800138000", "+8613800138000");

        // 密码: 6-20 characters without blanks; a 6-digit pay password passes
        accept(MyValidator.PASSWORD, "123456", "abc123", "Pass_word!", "12345678901234567890");
        // A trailing newline fails, so the pattern counts it as a blank and matches to the very
        // end.
        reject(MyValidator.PASSWORD, null, "", "12345", "123456789012345678901", "abc 123", "abcdef\n");

        // 短信验证码: 4-6 digits
        accept(MyValidator.PASSCODE, "1234", "12345", "123456");
        reject(MyValidator.PASSCODE, null, "", "123", "1234567", "12a4", "12 34");

        // 金额: yuan, at most 2 decimals
        accept(MyValidator.MONEY, "0", "10", "0.5", "10.25", "100.10");
        // Signs, thousands separators and exponents fail. Digits are required on both sides of a
        // point.
        reject(MyValidator.MONEY, null, "", "10.", ".5", "10.255", "-1", "1,000", "abc", "1e3");

        // 英文: the sort group of a friend's pinyin initial
        accept(MyValidator.ENGLISH, "a", "Z", "zhang");
        reject(MyValidator.ENGLISH, null, "", "1", "张", "_");
    }

    private static void accept(Pattern pattern, String... texts) {
        for (String text : texts) {
            // The message carries both the pattern and the text, since several inputs share one
            // assertion.
            assertTrue(pattern + " should accept [" + text + "]", MyValidator.validate(text, pattern));
        }
    }

    private static void reject(Pattern pattern, String... texts) {
        for (String text : texts) {
            assertFalse(pattern + " should reject [" + text + "]", MyValidator.validate(text, pattern));
        }
    }
}
