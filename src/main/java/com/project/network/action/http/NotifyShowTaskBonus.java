/*
 * Tells the server about showing a competition bonus for one competition-user id, posted as the
 * only form field.
 */
package com.project.network.action.http;

import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

public class NotifyShowTaskBonus implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    private final int competitionUserId;

    public NotifyShowTaskBonus(int competitionUserId) {
        this.competitionUserId = competitionUserId;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("notify_show_task_bonus") //
                .setUrl("http://203.0.113.10:8080/competition/notifyShowBonus") //
                .setEntity(this) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("competitionUserId", competitionUserId);
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) return error;
            JSONObject data = json.optJSONObject("result");
            return data != null ? process(data) : null;
        }

    }

}
