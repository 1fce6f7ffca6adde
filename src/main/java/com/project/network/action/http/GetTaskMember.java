/*
 * Requests one page of the members of a competition as a form post and turns the JSON reply into a
 * TaskMemberData. buildConnector attaches this object as the form entity, so buildForm fills in
 * the parameters, and buildParser supplies the inner Parser for the reply. The public page is read
 * each time the form is built, so a caller can move it between requests and reuse one builder.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.project.app.MyContext;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.dao.util.Page;
import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.TaskData;
import engine.android.framework.protocol.http.TaskMemberData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.AndroidUtil;

import org.json.JSONObject;

public class GetTaskMember implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    private final TaskData data;

    public final Page page = new Page(50, Integer.MAX_VALUE);

    public GetTaskMember(TaskData data) {
        this.data = data;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("get_task_member") //
                .setUrl("http://203.0.113.10:8080/competition/getListCompetitionUser") //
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
        form.addParameter("competitionType", data.type);
        // The competition number is read through thisCompetitionInfo, so the TaskData given to the
        // constructor must have it set before the form is built.
        form.addParameter("competitionNum", data.thisCompetitionInfo.competitionNum);
        form.addParameter("pageNum", page.getCurrentPage());
        form.addParameter("pageSize", page.getPageSize());
        form.addParameter("appVersion", AndroidUtil.getVersionName(MyContext.getContext()));
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) return error;
            String data = json.optString("result");
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.parseJson(data, TaskMemberData.class);
            }
            return null;
        }

    }

}
