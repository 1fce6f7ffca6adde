/*
 * Changes the pay password without the old one; only the request target differs from
 * CreatePayAccount, and the action name, form and parser are inherited or shared with account
 * creation.
 */
package com.project.network.action.http;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.http.HttpConnector;

public class EditPayPassword extends CreatePayAccount {

    public EditPayPassword(String passwrod) {
        super(passwrod);
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/pay/updatePayAccount";
        // HTTP 请求配置
        return builder
                .setAction("create_pay_account")
                .setUrl(requestTarget)
                .setEntity(this)
                .build();
    }

}
