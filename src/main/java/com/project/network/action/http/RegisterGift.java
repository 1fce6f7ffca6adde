/*
 * Asks the server to create registration gift packets for the signed-in user and parses the reply
 * into a list of PrepareTaskData.GiftInfo. The user id goes out as a query parameter, not as a
 * form body. The inner Parser returns an ErrorInfo when the reply reports one.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册红包：/stu/creatRegisterRedPacket
 */
public class RegisterGift implements HttpManager.HttpBuilder {

    /**
     * Read when the object is built, so MySession must already hold a user, and a later change of
     * user does not affect this request.
     */
    public final int userId = MySession.getUser().id;

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> params = new HashMap<String, String>();
        // For example, user id 42 becomes userId=42 appended to the query string of URL.
        params.put("userId", String.valueOf(userId));

        return builder.setAction(ACTION)
                .setUrl(StringUtil.appendQueryParameters(RegisterGift.URL, params))
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            final ErrorInfo err = ErrorInfo.parse(json);
            if (err != null) {
                return err;
            }

            // optString gives an empty string when "result" is missing, which yields null;
            // otherwise the string is parsed as a JSON list of GiftInfo.
            final String result = json.optString("result");
            return !TextUtils.isEmpty(result) ? GsonUtil.parseJson(result, new TypeToken<List<PrepareTaskData.GiftInfo>>() { }.getType()) : null;
        }
    }

    private static final String ACTION = "register_gift";
    private static final String URL = "http://203.0.113.10:8080/stu/creatRegisterRedPacket";

}
