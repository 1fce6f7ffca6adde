/*
 * Turns an HTTP body into JSON and splits the outcome: an ErrorInfo when the status reports an
 * error, otherwise the data object run through process, which subclasses override.
 */
package com.project.network.http;

import com.project.app.bean.ErrorInfo;

import engine.android.framework.network.http.HttpParser;
import engine.android.http.HttpResponse;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 解析服务器返回的JSON：{"status":200, "message":"", "data":{...}}
 */
public class HttpJsonParser implements HttpParser {

    @Override
    public Object parse(HttpResponse response) throws Exception {
        // Decodes the body as UTF-8; a body that is not a JSON object makes the JSONObject
        // constructor throw out of parse.
        return parse(new JSONObject(new String(response.getContent(), StandardCharsets.UTF_8)));
    }

    /**
     * 默认先检查状态，出错返回{@link ErrorInfo}，否则交由{@link #process(JSONObject)}处理data数据（没有则返回null）
     */
    protected Object parse(JSONObject json) throws Exception {
        ErrorInfo error = ErrorInfo.parse(json);
        if (error != null) {
            return error;
        }

        JSONObject data = json.optJSONObject("data");
        // A missing or non-object data field yields null without calling process.
        return data != null ? process(data) : null;
    }

    /**
     * 默认返回数据本身
     */
    protected Object process(JSONObject obj) throws Exception {
        return obj;
    }
}
