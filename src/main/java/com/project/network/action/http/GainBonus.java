/*
 * Claims a share reward. rewardToolId picks one of three endpoints, and the form sends the session
 * user id, the reward type and the amount. The response goes through the plain HttpJsonParser,
 * with no custom mapping.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.BonusData;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

public class GainBonus implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    public final BonusData.ShareData data;

    public GainBonus(BonusData.ShareData data) {
        this.data = data;
    }

    /**
     * The endpoint is chosen by reward type: 0 selects the money endpoint, 9 the scholarship
     * endpoint, and any other value, such as 5, the tool endpoint.
     */
    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = data.rewardToolId == 0 ? "http://203.0.113.1:8080/share/receiveMoney" :
                                data.rewardToolId == 9 ? "http://203.0.113.1:8080/share/receiveScholarship" :
                                "http://203.0.113.1:8080/share/receiveTool";
        // HTTP 请求配置
        return builder
                .setAction("gain_bonus")
                .setUrl(requestTarget)
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        // No custom Parser here, so the result is whatever the base HttpJsonParser produces.
        return new HttpJsonParser();
    }

    @Override
    public void buildForm(Form form) {
        // 用户 ID
        form.addParameter("userId", MySession.getUser().id);
        // 奖品
        form.addParameter("rewardToolId", data.rewardToolId);
        // 奖品数量
        form.addParameter("rewardToolNum", data.rewardToolNum);
        // The amount goes out under three parameter names, and each carries rewardToolNum
        // whichever endpoint was chosen.
        form.addParameter("rewardMoneyNum", data.rewardToolNum);
        form.addParameter("scholarshipNum", data.rewardToolNum);
    }

}
