/*
 * A map of named attributes shared through the application. Every method locks the instance, so
 * reads and writes from different threads do not interleave.
 */
package engine.android.core;

import java.util.HashMap;

/**
 * 会话（应用内共享的属性表）
 */
public class Session {

    private final HashMap<String, Object> attributes = new HashMap<String, Object>();

    /**
     * 设置属性（value为null时仍保留该属性）
     */
    public synchronized void setAttribute(String name, Object value) {
        // Because the key is kept, hasAttribute reports true for a null value while getAttribute
        // returns the caller's default.
        attributes.put(name, value);
    }

    /**
     * 放入一个标记属性
     */
    public synchronized void putAttribute(String name) {
        attributes.put(name, Boolean.TRUE);
    }

    public synchronized boolean hasAttribute(String name) {
        return attributes.containsKey(name);
    }

    /**
     * 获取属性
     *
     * @param defaultValue 属性不存在或为null时返回该值
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getAttribute(String name, T defaultValue) {
        Object value = attributes.get(name);
        // The cast is unchecked: a value of another type surfaces as ClassCastException where the
        // caller uses the result, e.g. getAttribute("n", 0) when a String is stored.
        return value != null ? (T) value : defaultValue;
    }
}
