/*
 * Fetches competition details for one competition type and the current user. The parser passes the
 * "result" object to process, which maps it to TaskData and stamps it with the type that was
 * requested, so results for different types can be told apart. An error yields an ErrorInfo, and a
 * missing or non-object result yields null.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.TaskData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

public class GetTaskInfo implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * These values are sent as competitionType, but the constructor accepts any int.
     */
    public static final int TYPE_10 = 1;
    public static final int TYPE_30 = 2;
    public static final int TYPE_50 = 3;

    private final int competitionType;

    public GetTaskInfo(int competitionType) {
        this.competitionType = competitionType;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("task_info")
                .setUrl("http://203.0.113.1:8080/competition/getCompetitionInfo")
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        form.addParameter("userId", MySession.getUser().id);
        form.addParameter("competitionType", competitionType);
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo errorInfo = ErrorInfo.parse(json);
            if (errorInfo != null) {
                return errorInfo;
            }
            JSONObject data = json.optJSONObject("result");
            // optJSONObject returns null both when the field is absent and when it is not an
            // object.
            return data != null ? process(data) : null;
        }

        @Override
        protected Object process(JSONObject obj) throws Exception {
            TaskData data = GsonUtil.parseJson(obj.toString(), TaskData.class);
            // Overwrites whatever type the JSON held with the type this builder requested.
            data.type = competitionType;
            return data;
        }
    }
}
