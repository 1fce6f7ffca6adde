/*
 * Asks whether the signed-in user has a payment account, posting only the user id as a form field
 * and returning HasPayAccountData, an ErrorInfo or null.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.HasPayAccountData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

public class HasPayAccount implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("has_pay_account") //
                .setUrl("http://203.0.113.10:8080/pay/existPayAccount") //
                .setEntity(this) //
                .build();
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("userId", MySession.getUser().id);
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) return error;
            JSONObject data = json.optJSONObject("result");
            return data != null ? process(data) : null;
        }

        @Override
        protected Object process(JSONObject obj) throws Exception {
            return GsonUtil.parseJson(obj.toString(), HasPayAccountData.class);
        }

    }

}
