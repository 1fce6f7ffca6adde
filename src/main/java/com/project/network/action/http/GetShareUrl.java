/*
 * Asks the server for a share link that carries a reward and returns the link text. Each
 * constructor fixes a tool id and count from a different source, and buildForm splits that pair
 * into tool or money amounts. The caller can set firstShare before sending.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.BonusData;
import engine.android.framework.protocol.http.MallData;
import engine.android.framework.protocol.socket.GameOverData;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

public class GetShareUrl implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Not final and not set by any constructor, so it is sent as 0 unless a caller changes it
     * first.
     */
    public int firstShare;
    public final int toolId;
    public final int toolCount;

    public GetShareUrl(BonusData.ShareData data) {
        toolId = data.rewardToolId;
        toolCount = data.rewardToolNum;
    }

    public GetShareUrl(MallData.ToolData data) {
        toolId = data.toolId;
        // A mall tool always rewards one unit of that tool.
        toolCount = 1;
    }

    /**
     * The game data is not read: the reward is always tool id 0 with a count of 200, which
     * buildForm sends as a money amount.
     */
    public GetShareUrl(GameOverData data) {
        toolId = 0;
        toolCount = 200;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("share")
                .setUrl("http://203.0.113.1:8080/share/getShareUrl")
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
        // With tool id 5 and count 1 this sends rewardToolNum 1 and rewardMoneyNum 0, while the
        // game-over case sends 0 and 200.
        form.addParameter("rewardToolId", toolId);
        // A tool id of 0 means the reward is money rather than a tool
        form.addParameter("rewardToolNum", toolId == 0 ? 0 : toolCount);
        form.addParameter("rewardMoneyNum", toolId == 0 ? toolCount : 0);
        form.addParameter("firstShare", firstShare);
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo errorInfo = ErrorInfo.parse(json);
            if (errorInfo != null) {
                return errorInfo;
            }
            // optString gives an empty string, not null, when "result" is absent.
            return json.optString("result");
        }
    }
}
