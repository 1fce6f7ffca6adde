/*
 * Posts a payment order id to ask for that order's status. No custom parsing is done here: the
 * base HttpJsonParser handles the response, unlike the builders in this package that subclass it.
 */
package com.project.network.action.http;

import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

public class GetPayStatus implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Sent unchanged as the payOrderId form field each time the form is built.
     */
    private final String payOrderId;

    public GetPayStatus(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("get_pay_status")
                .setUrl("http://203.0.113.1:8080/pay/getPayOderStatus")
                .setEntity(this)
                .build();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        form.addParameter("payOrderId", payOrderId);
    }

    @Override
    public HttpParser buildParser() {
        return new HttpJsonParser();
    }
}
