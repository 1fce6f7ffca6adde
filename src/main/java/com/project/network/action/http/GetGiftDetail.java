/*
 * Loads one page of the user's red-packet gift records, 20 per page. The user id and paging values
 * go in the form and are read when it is built. The Parser returns ErrorInfo on error, or a List
 * of PrepareTaskData.GiftInfo parsed from the result text. It returns null when result is missing
 * or empty.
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
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import java.util.List;

import org.json.JSONObject;

public class GetGiftDetail implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * buildForm reads it each time the request is built.
     */
    public final Page page;

    public GetGiftDetail() {
        this.page = new Page(20, Integer.MAX_VALUE);
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/homePage/getUserRedPacketInfo";
        // HTTP 请求配置
        return builder
                .setAction("get_gift_detail")
                .setUrl(requestTarget)
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    /**
     * The user id is read from the session at form-building time. The page number goes out as
     * pageNum here, whereas GetFriendList uses pageNo.
     */
    @Override
    public void buildForm(Form form) {
        // 用户 ID
        form.addParameter("userId", MySession.getUser().id);
        // 当前页号
        form.addParameter("pageNum", page.getCurrentPage());
        // 页面大小
        form.addParameter("pageSize", page.getPageSize());
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // 解析错误详情
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            }

            // 解析数据
            String data = json.optString("result");
            // A missing result gives an empty string from optString and so a null return;
            // otherwise the text is parsed as a JSON array into a list.
            if (!TextUtils.isEmpty(data)) {
                // 解析数据
                return GsonUtil.parseJson(data, new TypeToken<List<PrepareTaskData.GiftInfo>>(){}.getType());
            }
            return null;
        }

    }

}
