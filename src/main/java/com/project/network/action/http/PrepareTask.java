/*
 * Requests payment information for a task and turns the reply into a PrepareTaskData linked to the
 * TaskData it was asked about. The constructor passes the task type to GetTaskInfo and keeps the
 * whole TaskData. buildConnector sends this object as the request entity, so the body comes from
 * the inherited GetTaskInfo behaviour. The inner Parser checks for an error reply first and
 * otherwise maps the "result" object.
 */
package com.project.network.action.http;

import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.protocol.http.TaskData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

/**
 * 获取任务信息：/pay/getCompetitionPayInfo
 */
public class PrepareTask extends GetTaskInfo {

    /**
     * Kept so the parsed reply can be tied back to the task the request was made for.
     */
    private final TaskData taskData;

    public PrepareTask(TaskData taskData) {
        super(taskData.type);
        this.taskData = taskData;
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
        return new Parser();
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            // An error reply from ErrorInfo.parse is returned as the result in place of task data.
            final ErrorInfo err = ErrorInfo.parse(json);
            if (err != null) {
                return err;
            }

            final JSONObject result = json.optJSONObject("result");
            // A reply without a "result" object yields null, and process is not called.
            return result != null ? process(result) : null;
        }

        @Override
        protected Object process(JSONObject obj) throws Exception {
            final PrepareTaskData data = GsonUtil.parseJson(obj.toString(), PrepareTaskData.class);
            // Attaches the original TaskData so the receiver of the result can tell which task the
            // payment info belongs to.
            data.taskData = PrepareTask.this.taskData;
            return data;
        }
    }

    private static final String ACTION = "prepare_task";
    private static final String URL = "http://203.0.113.10:8080/pay/getCompetitionPayInfo";

}
