/*
 * Sends the same phone number and password entity as Register, but to the password-change
 * endpoint. Only the action and URL differ; the entity body and the parser come from Register.
 */
package com.project.network.action.http;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.http.HttpConnector;

/**
 * 修改密码：/stu/changePwd
 */
public class ResetPassword extends Register {

    public ResetPassword(String phoneNum, String password) {
        super(phoneNum, password);
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(ACTION)
                .setUrl(URL)
                .setEntity(this)
                .build();
    }

    private static final String ACTION = "reset_password";
    private static final String URL = "http://203.0.113.10:8080/stu/changePwd";
}
