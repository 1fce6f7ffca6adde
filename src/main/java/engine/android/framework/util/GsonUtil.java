/*
 * Wraps one shared Gson instance for turning JSON text into objects and back; the Type overload
 * covers generic targets that a Class cannot express.
 */
package engine.android.framework.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON与Java对象之间的转换（Gson）
 */
public final class GsonUtil {

    /**
     * Built once and reused by every call; a Gson instance can be shared across threads.
     */
    private static final Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 用于泛型类型，如{@code new TypeToken<List<Data>>(){}.getType()}
     */
    public static <T> T parseJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
