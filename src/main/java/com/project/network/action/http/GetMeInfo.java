/*
 * HTTP request for a user's profile that sends userId as a form field; its parser merges the reply
 * into the session user, stores that in the app database and, when a grade is set, sends a
 * follow-up GetUserInfo request. A null result tells the caller the profile still lacks a grade.
 */
package com.project.network.action.http;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.UserData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

/**
 * 获取我的资料：/stu/userinfo
 * <p>
 * 结果为null表示资料还没有完善（没有年级），需要进入引导；否则接着获取游戏信息
 */
public class GetMeInfo implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    public final int userId;

    public GetMeInfo(int userId) {
        this.userId = userId;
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

    @Override
    public void buildForm(Form form) {
        // Reached because buildConnector registers this object as the form entity.
        form.addParameter("userId", userId);
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object process(JSONObject obj) throws Exception {
            UserData data = GsonUtil.parseJson(obj.toString(), UserData.class);
            // fromProtocol is called on the session user's object, and its return value is what
            // gets stored and returned.
            User user = MySession.getUser().fromProtocol(data);
            MyDAOManager.getDAO().update(user);
            // The database update has already run, so a profile without a grade is still saved
            // before null is returned.
            if (user.gradeId == 0) {
                return null;
            }

            // Sent only once a grade is present; the parser returns the user without waiting for
            // this request.
            MyApp.global().getHttpManager().sendHttpRequest(new GetUserInfo(userId));
            return user;
        }
    }

    private static final String ACTION = "get_me_info";
    private static final String URL = "http://203.0.113.10:8080/stu/userinfo";
}
