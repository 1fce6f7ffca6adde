/*
 * Builds an HTTP GET request for one school's grade list and the parser for its reply.
 * buildConnector puts the schoolId into the query string and tags the request with an action name.
 * The parser reads the reply's "data" field as a JSON array of GradeListData and stamps each item
 * with the same schoolId.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.GradeListData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetGradeList implements HttpManager.HttpBuilder {

    /**
     * Set once at construction and used both for the URL and for the parsed items, so a request
     * and its reply refer to the same school.
     */
    public final int schoolId;

    public GetGradeList(int schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/sys/getGradeBySchoolId";
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // For example, schoolId 12 becomes the query parameter schoolId=12.
        params.put("schoolId", String.valueOf(schoolId));
        // 目标 URL
        String targetUrl = StringUtil.appendQueryParameters(requestTarget, params);
        // HTTP 请求配置
        return builder
                .setAction("get_grade_list")
                .setUrl(targetUrl)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    /**
     * A non-static inner class, so it can read the enclosing instance's schoolId.
     */
    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // 解析数据
            String data = json.optString("data");
            // A missing or empty "data" field gives null rather than an empty list.
            if (!TextUtils.isEmpty(data)) {
                // 解析数据
                List<GradeListData> list = GsonUtil.parseJson(data, new TypeToken<List<GradeListData>>(){}.getType());
                // 标记所属学校，以便识别过时的回复
                for (GradeListData grade : list) grade.schoolId = schoolId;
                return list;
            }
            return null;
        }

    }

}
