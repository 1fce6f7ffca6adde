/*
 * Registers for a competition, reusing the form fields built by GetTaskInfo for the task's type
 * and adding a paymentInfo object that carries the pay order id and, when set, a gift.
 */
package com.project.network.action.http;

import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.protocol.http.TaskData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinTask extends GetTaskInfo {

    private final String payOrderId;

    /**
     * Optional and public; it must be set before the form is built to be included.
     */
    public PrepareTaskData.GiftInfo gift;

    public JoinTask(TaskData data, String payOrderId) {
        super(data.type);
        this.payOrderId = payOrderId;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("join_task") //
                .setUrl("http://203.0.113.10:8080/competition/registerCompetition") //
                .setEntity(this) //
                .build();
    }

    @Override
    public void buildForm(Form form) {
        super.buildForm(form);
        try {
            JSONObject payment = new JSONObject();
            payment.put("payOderId", payOrderId);
            if (gift != null) {
                // The gift is turned into JSON text with Gson and parsed back into a JSONObject,
                // so it nests as an object inside paymentInfo rather than as a quoted string.
                payment.put("gift", new JSONObject(GsonUtil.toJson(gift)));
            }
            form.addParameter("paymentInfo", payment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpParser buildParser() {
        return new HttpJsonParser();
    }

}
