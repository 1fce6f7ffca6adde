/*
 * Posts a reward record for the signed-in user, tagged with a source string. The reward list holds
 * one entry per AppUtil.ToolType value, each with a count of one, and is sent as JSON text in the
 * rewardInfo field; the reply goes through the plain HttpJsonParser.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;
import com.project.util.AppUtil;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.BonusData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import java.util.ArrayList;
import java.util.List;

public class JoinQQGroup implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Filled once in the constructor and never changed afterwards, so every send of this instance
     * carries the same list.
     */
    private final List<BonusData.ShareData> list = new ArrayList<>();

    public final String source;

    public JoinQQGroup(String source) {
        for (AppUtil.ToolType type : AppUtil.ToolType.values()) {
            BonusData.ShareData data = new BonusData.ShareData();
            data.rewardToolId = type.id;
            data.rewardToolNum = 1;
            list.add(data);
        }
        this.source = source;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("join_qq_group") //
                .setUrl("http://203.0.113.10:8080/share/addRewardInfo") //
                .setEntity(this) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new HttpJsonParser();
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("userId", MySession.getUser().id);
        form.addParameter("rewardInfo", GsonUtil.toJson(list));
        form.addParameter("source", source);
    }

}
