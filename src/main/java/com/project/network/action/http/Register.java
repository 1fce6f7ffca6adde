/*
 * HTTP registration by mobile number: the password is encrypted once on construction, and mobile,
 * password and verification code go as form fields. On success the parser stores the token in the
 * session, saves the user and records auto-login details before returning the data object as the
 * base parser does.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;
import com.project.storage.MySharedPreferences;
import com.project.storage.dao.UserDAO;
import com.project.util.AppUtil;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.LoginData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

/**
 * 手机号注册：/stu/userRegist
 */
public class Register implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    public final String mobile;
    public final String password;
    /**
     * Not set by the constructor; callers assign it before sending, otherwise null is passed as
     * the code field.
     */
    public String passcode;

    public Register(String mobile, String password) {
        this.mobile = mobile;
        // Kept already encrypted, so buildForm and the auto-login record below both use the
        // encrypted form.
        this.password = AppUtil.encryptPassword(password);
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
        form.addParameter("mobile", mobile);
        form.addParameter("password", password);
        form.addParameter("code", passcode);
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object process(JSONObject obj) throws Exception {
            LoginData data = GsonUtil.parseJson(obj.toString(), LoginData.class);
            MySession.setToken(data.token);
            UserDAO.saveOrUpdate(data);
            // Hands Login the encrypted password held by this request, the same value the server
            // just accepted.
            MySharedPreferences.getInstance().setAutoLogin(new Login(mobile, password, true));
            // The base process returns the data object unchanged, so callers receive the raw JSON
            // data.
            return super.process(obj);
        }
    }

    private static final String ACTION = "register";
    private static final String URL = "http://203.0.113.10:8080/stu/userRegist";
}
