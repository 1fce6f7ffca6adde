/*
 * Asks the server to text a verification code to a phone number for one purpose. The purpose is
 * one of the string constants and is sent as the type form field along with the number. The
 * response goes through the base HttpJsonParser unchanged.
 */
package com.project.network.action.http;

import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

public class GetSmsCode implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * These are the values sent as type, but the constructor does not check that the type it
     * receives is one of them.
     */
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_FIND_PASSWORD = "resPWD";
    public static final String TYPE_PAY_PASSWORD = "installPayPWD";
    public static final String TYPE_BIND_PHONE = "bindPhone";

    public final String mobile;
    public final String type;

    public GetSmsCode(String mobile, String type) {
        this.mobile = mobile;
        this.type = type;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("get_sms_code")
                .setUrl("http://203.0.113.1:8080/customer/getverify")
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new HttpJsonParser();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        form.addParameter("mobile", mobile);
        form.addParameter("type", type);
    }
}
