/*
 * Reports a successful show-off share as a form post holding the current user's id. buildParser
 * returns null, so no reply parser is supplied.
 */
package com.project.network.action.http;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

/**
 * 炫耀成功：/share/showoff
 */
public class ShareRank implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    public ShareRank() {
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(ACTION)
                .setUrl(URL)
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return null;
    }

    @Override
    public void buildForm(Form form) {
        // Unlike classes that keep userId in a field, this looks up the id from MySession each
        // time the form is built, so a user must be in session then.
        form.addParameter("userId", MySession.getUser().id);
    }

    private static final String ACTION = "share_rank";
    private static final String URL = "http://203.0.113.10:8080/share/showoff";
}
