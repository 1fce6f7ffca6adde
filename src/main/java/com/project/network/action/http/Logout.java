/*
 * Tells the server the signed-in user is logging out by posting the user id as a form field;
 * buildParser returns null, so no reply parser is supplied. The user id is read from the session
 * when the form is built, so the session user must still be set at that moment.
 */
package com.project.network.action.http;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

public class Logout implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("logout") //
                .setUrl("http://203.0.113.10:8080/stu/userLoginOut") //
                .setEntity(this) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return null;
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("userId", MySession.getUser().id);
    }

}
