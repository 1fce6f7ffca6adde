/*
 * Pages through users for the signed-in user, sending user id, page number and page size as query
 * parameters and mapping the "result" string to a List of FriendListData. The user id is captured
 * once when the builder is made, while the page is read each time the connector is built, so one
 * instance can be reused across pages.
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

import org.json.JSONObject;

public class GetWorldUser implements HttpManager.HttpBuilder {

    public final int userId;

    public final Page page = new Page(50, Integer.MAX_VALUE);

    /**
     * Reads the session user here, so a signed-in user must exist at construction; a later change
     * of session user does not reach this instance.
     */
    public GetWorldUser() {
        super();
        userId = MySession.getUser().id;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        // This endpoint names the page field pageNo, unlike the pageNum sent by the form requests.
        params.put("pageNo", String.valueOf(page.getCurrentPage()));
        params.put("pageSize", String.valueOf(page.getPageSize()));
        return builder.setAction("get_world_user") //
                .setUrl(StringUtil.appendQueryParameters("http://203.0.113.10:8080/stu/getUsersById", params)) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // Returns any ErrorInfo first; an empty or absent result gives null.
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) return error;
            String data = json.optString("result");
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.parseJson(data, new TypeToken<List<FriendListData>>() {}.getType());
            }
            return null;
        }

    }

}
