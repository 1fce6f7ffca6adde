/*
 * Fetches the signed-in user's past competition records one page at a time, posting the user id
 * and the paging values as form fields. The inner Parser maps the reply's "result" string to a
 * List of TaskRecordData, or returns an ErrorInfo or null.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.dao.util.Page;
import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.TaskRecordData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import java.util.List;

import org.json.JSONObject;

public class GetTaskRecord implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Public so callers can change it before each send; buildForm reads it anew every time.
     */
    public final Page page = new Page(20, Integer.MAX_VALUE);

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("get_task_record") //
                .setUrl("http://203.0.113.10:8080/competition/getUserHistoryCompetitionInfo") //
                .setEntity(this) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("userId", MySession.getUser().id);
        form.addParameter("pageNum", page.getCurrentPage());
        form.addParameter("pageSize", page.getPageSize());
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) return error;
            String data = json.optString("result");
            if (!TextUtils.isEmpty(data)) {
                // A TypeToken carries the generic List element type through to Gson, which a plain
                // class literal cannot do.
                return GsonUtil.parseJson(data, new TypeToken<List<TaskRecordData>>() {}.getType());
            }
            return null;
        }

    }

}
