/*
 * Asks the server to check an SMS verification code for a phone number, posting mobile, code and
 * type as form fields. The TYPE_ constants give the values the type field takes here, one per
 * flow. A plain HttpJsonParser handles the reply.
 */
package com.project.network.action.http;

import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

/**
 * 校验验证码：/stu/checkMobileCode
 */
public class VerifySmsCode implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Wire values for the type field: setting a pay password, finding a lost password, registering
     * and binding a phone.
     */
    public static final String TYPE_PAY_PASSWORD = "installPayPWD";
    public static final String TYPE_FIND_PASSWORD = "resPWD";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_BIND_PHONE = "bindPhone";

    /**
     * All three are fixed at construction, so each code to check needs a new instance.
     */
    public final String mobile;
    public final String type;
    public final String code;

    public VerifySmsCode(String mobile, String type, String code) {
        this.mobile = mobile;
        this.type = type;
        this.code = code;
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
        return new HttpJsonParser();
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("mobile", mobile);
        form.addParameter("code", code);
        form.addParameter("type", type);
    }

    private static final String ACTION = "verify_sms_code";
    private static final String URL = "http://203.0.113.10:8080/stu/checkMobileCode";

}
