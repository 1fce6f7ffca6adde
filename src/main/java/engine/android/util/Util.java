/*
 * General static helpers for string defaults, flag parsing, random ranges, DecimalFormat
 * formatting and parsing, reflective field copying and shallow cloning. clone builds on copy: it
 * creates an empty instance through the no-arg constructor and copy then fills its fields.
 */
package engine.android.util;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Random;

/**
 * 通用工具
 */
public final class Util {

    /**
     * One shared generator; java.util.Random can be used from several threads.
     */
    private static final Random random = new Random();

    /**
     * 字符串为空时返回默认值
     */
    public static String getString(String s, String defaultValue) {
        // TextUtils.isEmpty counts both null and "" as empty.
        return TextUtils.isEmpty(s) ? defaultValue : s;
    }

    /**
     * 标志字符串转换为布尔值（"Y"或"true"为真，不区分大小写）
     */
    public static boolean getBoolean(String s) {
        // For example "y" and "TRUE" give true; "1", "yes" and null give false.
        return "Y".equalsIgnoreCase(s) || Boolean.parseBoolean(s);
    }

    /**
     * 取[min, max)之间的随机整数
     */
    public static int getRandom(int min, int max) {
        // max must be greater than min, or nextInt throws IllegalArgumentException; if max - min
        // overflows int the bound turns negative and it throws as well. Example: (3, 7) returns 3
        // to 6.
        return min + random.nextInt(max - min);
    }

    /**
     * 按格式（如"0.##"）格式化数字
     */
    public static String formatNumber(double number, String pattern) {
        // For example 3.14159 with "0.##" gives "3.14", and 2.0 gives "2".
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * 按格式（如",##0"）解析数字，解析失败返回null
     */
    public static Number parseNumber(String s, String pattern) {
        if (s == null) return null;
        try {
            // parse reads a leading number and ignores the rest, so "1,234abc" with ",##0" gives
            // 1234; only text with no number at the start fails. The result is a Long when the
            // value fits, otherwise a Double.
            return new DecimalFormat(pattern).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 将源对象的字段值（浅拷贝）复制到目标对象，只复制目标对象也拥有的字段（即声明类是目标对象的类或其父类）
     */
    public static void copy(Object src, Object dest) {
        // Walks from src's runtime class up the hierarchy, stopping before Object.
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Skips levels that dest does not share; with src a Sub extending Base and dest a
            // Base, Sub's fields are skipped and Base's are copied.
            if (!c.isInstance(dest)) continue;
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and final fields of dest are left as they are.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
                try {
                    field.setAccessible(true);
                    // Shallow: references are copied, so arrays and collections end up shared by
                    // both objects.
                    field.set(dest, field.get(src));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * 浅克隆对象（需有无参构造函数）
     */
    @SuppressWarnings("unchecked")
    public static <T> T clone(T obj) {
        if (obj == null) return null;
        try {
            // Any visibility of no-arg constructor works because of setAccessible; a missing one
            // or a failing constructor ends in IllegalStateException.
            Constructor<?> constructor = obj.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T copy = (T) constructor.newInstance();
            // copy's runtime class equals obj's, so every level of the hierarchy is copied; final
            // fields keep what the constructor set.
            copy(obj, copy);
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot clone " + obj.getClass(), e);
        }
    }
}
