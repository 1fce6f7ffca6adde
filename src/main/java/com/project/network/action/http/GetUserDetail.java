/*
 * Looks up one user's detail on behalf of the signed-in user and maps the reply's "result" string
 * to FriendListData. Unlike the form-based requests, both ids travel as query parameters appended
 * to the URL, so no entity is set.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetUserDetail implements HttpManager.HttpBuilder {

    public final int userId;

    public GetUserDetail(int userId) {
        this.userId = userId;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // Both ids become strings because the query map holds only strings; ownId is the signed-in
        // user's id, read when the connector is built.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("ownId", String.valueOf(MySession.getUser().id));
        return builder.setAction("get_user_detail") //
                .setUrl(StringUtil.appendQueryParameters("http://203.0.113.10:8080/user/userDetail", params)) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // An ErrorInfo found in the reply is returned as is; an empty or absent result gives
            // null.
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) return error;
            String data = json.optString("result");
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.parseJson(data, FriendListData.class);
            }
            return null;
        }

    }

}
