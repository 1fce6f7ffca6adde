/*
 * Fetches the current user's sign-in records and parses the "result" array into SignInfoData. The
 * user id is taken from the session at construction and posted as a form field. A response that
 * reports an error yields an ErrorInfo, and an absent or empty result yields null.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.SignInfoData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import java.util.List;

import org.json.JSONObject;

public class GetSignInfo implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Fixed when the builder is made, so the request keeps this id even if the session user
     * changes before sending.
     */
    public final int userId;

    public GetSignInfo() {
        this.userId = MySession.getUser().id;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("get_sign_info")
                .setUrl("http://203.0.113.1:8080/dailyTask/getSignInfo")
                .setEntity(this)
                .build();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        form.addParameter("userId", userId);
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
                return GsonUtil.parseJson(data,
                        new TypeToken<List<SignInfoData>>() {}.getType());
            }
            return null;
        }
    }
}
