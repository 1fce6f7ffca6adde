/*
 * Claims several red-packet gifts in one request. The constructor keeps only the ids of the given
 * GiftInfo items. buildConnector sends those ids as JSON text in the query string, together with
 * the session user id.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GainGift implements HttpManager.HttpBuilder {

    /**
     * Ids are kept in input order, and duplicates are kept.
     */
    public final List<Integer> ids;

    public GainGift(List<PrepareTaskData.GiftInfo> list) {
        // Presized to the input size; an empty input list still produces a request, just with no
        // ids.
        this.ids = new ArrayList<>(list.size());
        for (PrepareTaskData.GiftInfo item : list) {
            ids.add(item.id);
        }
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/stu/receiveRedPacket";
        // 请求参数
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(MySession.getUser().id));
        // The id list is serialized to JSON text and then added as a single query value.
        params.put("redPacketIds", GsonUtil.toJson(ids));
        // 目标 URL
        String targetUrl = StringUtil.appendQueryParameters(requestTarget, params);
        // HTTP 请求配置
        return builder
                .setAction("gain_gift")
                .setUrl(targetUrl)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        // Plain HttpJsonParser, so no ErrorInfo check or result mapping is done here.
        return new HttpJsonParser();
    }

}
