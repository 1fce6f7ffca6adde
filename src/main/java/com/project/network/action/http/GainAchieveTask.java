/*
 * Claims the reward of one achievement task item. Only the item id is sent, as a query parameter.
 * On success the Parser hands back the same JobItem that was passed in.
 */
package com.project.network.action.http;

import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.JobData;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GainAchieveTask implements HttpManager.HttpBuilder {

    /**
     * Returned unchanged as the success result, so the caller gets back the item it started with.
     */
    public final JobData.AchieveJob.JobItem data;

    public GainAchieveTask(JobData.AchieveJob.JobItem data) {
        this.data = data;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/userTask/updateUserTaskReward";
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // The request carries only the item id, with no user id or form body.
        params.put("id", String.valueOf(data.id));
        // 目标 URL
        String targetUrl = StringUtil.appendQueryParameters(requestTarget, params);
        // HTTP 请求配置
        return builder
                .setAction("gain_achieve_task")
                .setUrl(targetUrl)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    /**
     * An inner class, not a static one, so that it can return the outer data field.
     */
    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // 解析错误详情
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            }

            // The response body is used only for the error check; success is signalled by
            // returning the request's own item.
            return data;
        }

    }

}
