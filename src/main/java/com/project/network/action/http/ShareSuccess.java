/*
 * Reports a finished share by posting the shareId taken from the query string of a shared link.
 * The id is pulled out once in the constructor and sent as the only form field. No reply parser is
 * supplied.
 */
package com.project.network.action.http;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.Map;

/**
 * 分享成功：/share/shareSucess
 */
public class ShareSuccess implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    private String shareId;

    public ShareSuccess(String url) {
        // For example, a link ending in ?shareId=7&x=1 gives shareId "7"; when parsing yields null
        // or the key is absent, shareId stays null and is still added to the form.
        final Map<String, String> params = StringUtil.parseQueryParameters(url);
        if (params != null) {
            shareId = params.get("shareId");
        }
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
        form.addParameter("shareId", shareId);
    }

    private static final String ACTION = "share_success";
    private static final String URL = "http://203.0.113.10:8080/share/shareSucess";
}
