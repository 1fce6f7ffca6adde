/*
 * Fetches one page of users for the list picked by type: friend, school or nearby. The query
 * carries the user id, type, page number and size from a Page, plus the latitude and longitude
 * fields. The Parser returns ErrorInfo on error, or null when total is 0 or data is empty.
 * Otherwise it returns a List of FriendListData.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.dao.util.Page;
import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetFriendList implements HttpManager.HttpBuilder {

    /**
     * These values go out as the type query parameter.
     */
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_SCHOOL = 2;
    public static final int TYPE_NEARBY = 3;

    public final int userId;
    public final int type;
    public final Page page;

    /**
     * Public and not set by the constructor, so they are sent as 0.0 unless assigned before the
     * connector is built.
     */
    public double latitude;
    public double longitude;

    public GetFriendList(int type) {
        // 50 entries per page.
        this.page = new Page(50, Integer.MAX_VALUE);
        this.userId = MySession.getUser().id;
        this.type = type;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/fight/getUserList";
        // 请求参数
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("type", String.valueOf(type));
        // Page number and size are read when the connector is built, not at construction.
        params.put("pageNo", String.valueOf(page.getCurrentPage()));
        params.put("pageSize", String.valueOf(page.getPageSize()));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        // source is always sent as the fixed value android.
        params.put("source", "android");
        // 目标 URL
        String targetUrl = StringUtil.appendQueryParameters(requestTarget, params);
        // HTTP 请求配置
        return builder
                .setAction("get_friend_list")
                .setUrl(targetUrl)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // 解析错误详情
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            }

            // 无数据
            if (json.getInt("total") == 0) {
                // Reached when total is 0, and then data is ignored. A missing or non-numeric
                // total makes getInt throw instead.
                return null;
            }

            // 解析数据
            String data = json.optString("data");
            // optString returns an empty string for missing data, so a missing data field yields
            // null rather than a parse attempt.
            if (!TextUtils.isEmpty(data)) {
                // 解析数据
                return GsonUtil.parseJson(data, new TypeToken<List<FriendListData>>(){}.getType());
            }
            return null;
        }

    }
}
