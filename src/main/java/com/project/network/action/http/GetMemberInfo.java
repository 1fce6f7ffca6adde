/*
 * Requests details of a room member. The form carries the session user id and the whole RoomMember
 * as JSON. The Parser maps the result text back into a RoomMember, returns ErrorInfo on error, and
 * returns null when result is missing or empty.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

public class GetMemberInfo implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Serialized whole into the userVO parameter when the form is built.
     */
    private final RoomMember member;

    public GetMemberInfo(RoomMember member) {
        this.member = member;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        // 请求目标
        String requestTarget = "http://203.0.113.1:8080/friend/getTeamMemberInfo";
        // HTTP 请求配置
        return builder
                .setAction("get_member_info")
                .setUrl(requestTarget)
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(Form form) {
        // 用户 ID
        form.addParameter("userId", MySession.getUser().id);
        // 成员信息
        form.addParameter("userVO", GsonUtil.toJson(member));
    }

    /**
     * An inner class, though it reads no outer state; the result comes only from the response.
     */
    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            // 解析错误详情
            ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            }

            // 解析数据
            String data = json.optString("result");
            if (!TextUtils.isEmpty(data)) {
                // The result becomes a new RoomMember, and the member passed to the constructor is
                // not modified.
                return GsonUtil.parseJson(data, RoomMember.class);
            }
            return null;
        }

    }

}
