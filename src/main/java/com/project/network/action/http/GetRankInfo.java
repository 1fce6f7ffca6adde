/*
 * Looks up city and school details for one ranked user. The RankItem given to the constructor
 * supplies the user id for the form and also receives the answer. The parser copies cityName and
 * schoolName from the "result" object onto that same item and returns it, so callers see the
 * details on the object they already hold.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.RankData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

public class GetRankInfo implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Shared between the request and the parser, and changed in place when a response arrives.
     */
    public final RankData.RankItem item;

    public GetRankInfo(RankData.RankItem item) {
        this.item = item;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("get_rank_info")
                .setUrl("http://203.0.113.1:8080/ranking/getRankingUser")
                .setEntity(this)
                .build();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        form.addParameter("userId", item.userId);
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
                RankData.RankItem param = GsonUtil.parseJson(data, RankData.RankItem.class);
                // Only these two fields are copied, and every other field of the item keeps its
                // earlier value.
                item.cityName = param.cityName;
                item.schoolName = param.schoolName;
                return item;
            }
            return null;
        }
    }
}
