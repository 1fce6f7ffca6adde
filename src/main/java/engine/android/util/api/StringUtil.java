/*
 * Holds string helpers: null-aware equality, URL encoding, building and parsing query strings,
 * appending styled text, and unwrapping JSON whose objects or arrays arrive encoded as strings.
 * Query building encodes keys and values as UTF-8 through urlEncode, and parsing decodes through
 * urlDecode. adjustJson parses with JSONTokener and adjust then recurses through objects and
 * arrays, replacing any string that parses as an object or array with the parsed value.
 */
package engine.android.util.api;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 字符串与URL相关的工具
 */
public final class StringUtil {

    private static final String UTF_8 = "UTF-8";

    /**
     * 字符串比较（两者都为null时相等）
     */
    public static boolean equals(String s1, String s2) {
        // Two nulls are equal; a null and a non-null are not.
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    /**
     * URL编码
     *
     * @param charset 为null时使用UTF-8
     * @return s为null时返回null
     */
    public static String urlEncode(String s, String charset) {
        if (s == null) return null;
        try {
            return URLEncoder.encode(s, charset == null ? UTF_8 : charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 在URL后追加查询参数（参数值按UTF-8编码，null值作为空串）
     */
    public static String appendQueryParameters(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) return url;

        StringBuilder sb = new StringBuilder(url);
        // Uses '&' when the URL already has a query, e.g. "a?x=1" plus {y=2} gives "a?x=1&y=2".
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        // A trailing '?' or '&' already separates, so zero suppresses the separator for the first
        // pair only; every later pair is prefixed with '&'.
        if (url.endsWith("?") || url.endsWith("&")) {
            separator = 0;
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (separator != 0) sb.append(separator);
            String value = entry.getValue();
            sb.append(urlEncode(entry.getKey(), UTF_8))
              .append('=')
              .append(value == null ? "" : urlEncode(value, UTF_8));
            separator = '&';
        }

        return sb.toString();
    }

    /**
     * 解析URL中的查询参数（按UTF-8解码）
     *
     * @return url为null时返回null，没有查询参数时返回空表
     */
    public static Map<String, String> parseQueryParameters(String url) {
        if (url == null) return null;

        Map<String, String> params = new LinkedHashMap<String, String>();
        int start = url.indexOf('?');
        // No '?' yields an empty map, not null.
        if (start < 0) return params;

        // The fragment after '#' is dropped, e.g. "p?a=1&b#top" gives {a=1, b=""}.
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            // Empty pieces from "&&" or a trailing '&' are skipped.
            if (pair.isEmpty()) continue;
            int index = pair.indexOf('=');
            String name = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            // A repeated name keeps the last value but stays at the position of its first
            // occurrence in the LinkedHashMap.
            params.put(urlDecode(name), urlDecode(value));
        }

        return params;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 追加文本并对其设置样式
     */
    public static void appendSpan(SpannableStringBuilder span, CharSequence text, Object what) {
        int start = span.length();
        span.append(text);
        // EXCLUSIVE_EXCLUSIVE means text appended later at either edge does not take on this
        // style.
        span.setSpan(what, start, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 修正JSON：整体被编码成字符串的JSON，以及字段值被编码成字符串的JSON对象/数组，都还原为JSON结构；
     * 其它内容原样返回
     */
    public static String adjustJson(String json) {
        if (TextUtils.isEmpty(json)) return json;
        try {
            // nextValue reads only the first JSON value; text after it is ignored.
            Object value = adjust(new JSONTokener(json).nextValue());
            // A top-level string that decodes to an object or array comes back here as that
            // structure; plain strings, numbers and booleans fall through to the original text.
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
        } catch (JSONException e) {
            // 不是JSON，原样返回
        }

        return json;
    }

    private static Object adjust(Object value) throws JSONException {
        if (value instanceof String) {
            // Trimmed only for the check and parse; a string that fails to parse is returned
            // untrimmed. E.g. the field value "{\"a\":1}" becomes the object {"a":1}.
            String s = ((String) value).trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    // Recursing lets strings wrapped several layers deep unwrap fully.
                    return adjust(new JSONTokener(s).nextValue());
                } catch (JSONException e) {
                    return value;
                }
            }
        } else if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            for (Iterator<String> iter = obj.keys(); iter.hasNext();) {
                String key = iter.next();
                // Values are replaced in place, so the parsed structure is mutated rather than
                // copied.
                obj.put(key, adjust(obj.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, adjust(array.get(i)));
            }
        }

        return value;
    }
}
