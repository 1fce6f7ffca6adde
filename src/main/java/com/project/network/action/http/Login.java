/*
 * Signs in with an account and password posted as form fields. On a reply, the inner Parser stores
 * the token in the session, saves the user, records this Login for auto-login and issues a
 * follow-up GetMeInfo request, then returns the base parse result.
 */
package com.project.network.action.http;

import com.project.app.MyApp;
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

public class Login implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    public final String username, password;

    /**
     * With prepared true the password is kept as given; with false it goes through
     * AppUtil.encryptPassword. Either way the field holds the value that is sent, for example
     * Login(name, pw, false) posts encryptPassword(pw).
     */
    public Login(String username, String password, boolean prepared) {
        this.username = username;
        this.password = prepared ? password : AppUtil.encryptPassword(password);
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("login") //
                .setUrl("http://203.0.113.10:8080/stu/userLogin") //
                .setEntity(this) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("account", username);
        form.addParameter("loginPwd", password);
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object process(JSONObject obj) throws Exception {
            LoginData data = GsonUtil.parseJson(obj.toString(), LoginData.class);
            // The token is stored first, so it is already in the session when the follow-up
            // GetMeInfo request is issued.
            MySession.setToken(data.token);
            processUser(data);
            GetMeInfo me = new GetMeInfo(data.userId);
            MyApp.global().getHttpManager().sendHttpRequest(me);
            return super.process(obj);
        }

        private void processUser(LoginData data) {
            UserDAO.saveOrUpdate(data);
            // Passes the outer Login itself, whose password field holds the form that was sent.
            MySharedPreferences.getInstance().setAutoLogin(Login.this);
        }

    }

}
