/*
 * Claims a daily-task chest. The user id is captured at construction. The whole BoxItem is
 * serialized to JSON and URL-encoded into the form. On success the Parser returns that same
 * BoxItem.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.JobData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import org.json.JSONObject;

public class GainJobBox implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Read from the session once, in the constructor; a later session change does not affect this
     * request.
     */
    public final int userId;
    public final JobData.DailyJob.Box.BoxItem data;

    public GainJobBox(JobData.DailyJob.Box.BoxItem data) {
        this.userId = MySession.getUser().id;
        this.data = data;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/userTask/reciveUserTaskChest";
        // HTTP 请求配置
        return builder
                .setAction("gain_job_box")
                .setUrl(requestTarget)
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    /**
     * box holds the JSON of the entire BoxItem, URL-encoded by StringUtil.urlEncode before it is
     * added to the form.
     */
    @Override
    public void buildForm(Form form) {
        // 用户 ID
        form.addParameter("userId", userId);
        // 宝箱数据
        form.addParameter("box", StringUtil.urlEncode(GsonUtil.toJson(data), null));
    }

    /**
     * An inner class, so the result can be the outer data field.
     */
    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // 解析错误详情
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            }

            // Apart from the error check the response is not read; success returns the request's
            // own item.
            return data;
        }

    }

}
