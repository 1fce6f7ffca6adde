/*
 * Loads a user's game data by id, sending the id and the app version as query parameters, and
 * stores the result in the session as a side effect of parsing.
 */
package com.project.network.action.http;

import com.project.app.MyContext;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.AndroidUtil;
import engine.android.util.api.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetUserInfo implements HttpManager.HttpBuilder {

    private final int userId;

    public GetUserInfo(int userId) {
        this.userId = userId;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("version", AndroidUtil.getVersionName(MyContext.getContext()));
        return builder.setAction("get_user_info") //
                .setUrl(StringUtil.appendQueryParameters("http://203.0.113.10:8080/homePage/getUserInfo", params)) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    /**
     * Static because it uses nothing from the outer request.
     */
    private static class Parser extends HttpJsonParser {

        @Override
        protected Object process(JSONObject obj) throws Exception {
            GameData data = GsonUtil.parseJson(obj.toString(), GameData.class);
            MySession.setGameData(data);
            data.update();
            return super.process(obj);
        }

    }

}
