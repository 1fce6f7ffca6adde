/*
 * Posts a daily sign-in for the signed-in user. It sends the user id and the given SignInfoData
 * serialized to JSON. A plain HttpJsonParser handles the reply.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.SignInfoData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

/**
 * 签到：/dailyTask/signIn
 */
public class SignIn implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Read when the object is built, so MySession must hold a user at that point.
     */
    public final int userId = MySession.getUser().id;

    public final SignInfoData data;

    public SignIn(SignInfoData data) {
        this.data = data;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(ACTION)
                .setUrl(URL)
                .setEntity(this)
                .build();
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("userId", userId);
        // The whole SignInfoData is sent as one JSON string in the signInfo field rather than as
        // separate form fields.
        form.addParameter("signInfo", GsonUtil.toJson(data));
    }

    @Override
    public HttpParser buildParser() {
        return new HttpJsonParser();
    }

    private static final String ACTION = "sign_in";
    private static final String URL = "http://203.0.113.10:8080/dailyTask/signIn";

}
