/*
 * Asks the server whether a mobile number already has an account, sending it as "loginId". The
 * parser returns an ErrorInfo when the reply carries one, otherwise a Boolean taken from "data".
 */
package com.project.network.action.http;

import com.project.app.bean.ErrorInfo;
import com.project.network.action.Actions;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

/**
 * 检查手机号是否已注册
 * 
 *
 */
public class CheckMobile implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {
    
    public final String mobile;
    
    public CheckMobile(String mobile) {
        this.mobile = mobile;
    }
    
    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(Actions.CHECK_MOBILE)
                .setUrl("http://203.0.113.10:8080/stu/accountExist")
                .setEntity(this)
                .build();
    }
    
    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        // The number is sent under the form name "loginId", not "mobile".
        form.addParameter("loginId", mobile);
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            final ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            } else {
                // optBoolean gives false when "data" is missing or cannot be read as a boolean, so
                // such a reply looks like "not registered".
                return json.optBoolean("data");
            }
        }
    }
}
