/*
 * Changes the login password. It sends the user id, the old password as the caller set it, and the
 * new password encrypted at construction. On success it stores the encrypted new password on the
 * session user and saves auto-login details, so the next automatic login uses the new password.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.Actions;
import com.project.network.http.HttpJsonParser;
import com.project.storage.MySharedPreferences;
import com.project.storage.db.User;
import com.project.util.AppUtil;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

/**
 * Http修改登录密码
 * 
 *
 */
public class EditLoginPassword implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    public final String newPassword;

    /**
     * Public and not set by the constructor; the caller assigns it before sending, and it is sent
     * exactly as given, with no encryption here.
     */
    public String oldPassword;

    public EditLoginPassword(String password) {
        this.newPassword = AppUtil.encryptPassword(password);
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(Actions.EDIT_PASSWORD)
                .setUrl("http://203.0.113.10:8080/stu/upateLoginPassword")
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
        form.addParameter("oldPassword", oldPassword);
        form.addParameter("newPassword", newPassword);
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            final ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            } else {
                final User user = MySession.getUser();
                // The in-memory user is given the same encrypted value that was sent to the
                // server.
                user.password = newPassword;

                // The saved auto-login holds the encrypted new password, so the old saved password
                // is no longer used.
                MySharedPreferences.getInstance().setAutoLogin(
                        new Login(user.account, newPassword, true));

                return null;
            }
        }
    }
}
