/*
 * Logs in with a guest or third-party account type and, on success, stores the session and user
 * locally. The form carries the account type, its uid, and an optional URL-encoded nickname and
 * avatar URL that callers set on the public fields before sending. The Parser saves the token in
 * MySession, saves the user through UserDAO, and records this request for auto-login. It then
 * sends a GetMeInfo request for the new user before returning the default processing result.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;
import com.project.storage.MySharedPreferences;
import com.project.storage.dao.UserDAO;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.LoginData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import org.json.JSONObject;

/**
 * 第三方登陆：/stu/thirdPartLogin
 */
public class ThirdLogin implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /*
     * 游客登录、微信登录、QQ登录
     */
    public static final String TYPE_GUEST = "guest";
    public static final String TYPE_WEIXIN = "weChat";
    public static final String TYPE_QQ = "QQ";

    /**
     * One of the TYPE_ constants, sent as the source field.
     */
    public final String type;
    public final String uid;
    public String nickname;
    public String avatarUrl;

    public ThirdLogin(String type, String uid) {
        this.type = type;
        this.uid = uid;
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
        form.addParameter("source", type);
        form.addParameter("userAccount", uid);
        // Empty or null values are sent as empty strings so userNickName and userImg are always
        // present; non-empty values are URL-encoded first.
        if (!TextUtils.isEmpty(nickname)) {
            form.addParameter("userNickName", StringUtil.urlEncode(nickname, null));
        } else {
            form.addParameter("userNickName", "");
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            form.addParameter("userImg", StringUtil.urlEncode(avatarUrl, null));
        } else {
            form.addParameter("userImg", "");
        }
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object process(JSONObject obj) throws Exception {
            final LoginData data = GsonUtil.parseJson(obj.toString(), LoginData.class);

            // The token is stored before GetMeInfo is sent, so that request is issued after the
            // session already has its token.
            MySession.setToken(data.token);
            processUser(data);

            final GetMeInfo httpBuilder = new GetMeInfo(data.userId);
            MyApp.global().getHttpManager().sendHttpRequest(httpBuilder);

            return super.process(obj);
        }

        private void processUser(LoginData data) {
            UserDAO.saveOrUpdate(data);
            // The whole ThirdLogin, with its type, uid and profile fields, is handed to
            // setAutoLogin.
            MySharedPreferences.getInstance().setAutoLogin(ThirdLogin.this);
        }
    }

    private static final String ACTION = "third_login";
    private static final String URL = "http://203.0.113.10:8080/stu/thirdPartLogin";
}
