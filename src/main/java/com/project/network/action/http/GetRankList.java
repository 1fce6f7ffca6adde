/*
 * Fetches ranking information for the current user, with the user id sent as a query parameter
 * rather than a form body. The parser returns an ErrorInfo when the response reports an error and
 * otherwise one RankData object from "result". It returns null when "result" is absent or empty.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.RankData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetRankList implements HttpManager.HttpBuilder {

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> parameters = new HashMap<>();
        // Read from the session when the connector is built, not when this builder is created.
        parameters.put("userId", String.valueOf(MySession.getUser().id));
        return builder.setAction("get_rank_list")
                .setUrl(StringUtil.appendQueryParameters("http://203.0.113.1:8080/ranking/getRankingInfo", parameters))
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo errorInfo = ErrorInfo.parse(json);
            if (errorInfo != null) {
                return errorInfo;
            }
            String data = json.optString("result");
            if (!TextUtils.isEmpty(data)) {
                // Parsed as a single object, unlike the list results that several other builders
                // here return.
                return GsonUtil.parseJson(data, RankData.class);
            }
            return null;
        }
    }
}
