/*
 * HTTP request for the current user's roles, sent with userId as a query parameter; the parser
 * returns only the myPets field of the reply data.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.RoleListData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 获取我的角色列表：/pay/getMyPerts
 */
public class GetRoleList implements HttpManager.HttpBuilder {

    /**
     * Taken when the request object is built, so a later change of session user does not alter it;
     * MySession.getUser() must return a user at that moment.
     */
    public final int userId = MySession.getUser().id;

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> params = new HashMap<>();
        // The map holds one entry, so the URL gains a single parameter such as userId=5.
        params.put("userId", String.valueOf(userId));
        return builder.setAction(ACTION)
                .setUrl(StringUtil.appendQueryParameters(URL, params))
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private static class Parser extends HttpJsonParser {

        @Override
        protected Object process(JSONObject obj) throws Exception {
            // Gson leaves myPets null when the field is absent, and that null is returned as the
            // result.
            return GsonUtil.parseJson(obj.toString(), RoleListData.class).myPets;
        }
    }

    private static final String ACTION = "get_role_list";
    private static final String URL = "http://203.0.113.10:8080/pay/getMyPerts";
}
