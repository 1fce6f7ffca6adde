/*
 * Creates a payment account for the logged-in user. The pay password is encrypted at construction,
 * then wrapped with the user id and session token in an encrypted JSON payload plus an MD5 check
 * value. On success the session user is marked as having a pay account.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.Actions;
import com.project.network.http.HttpJsonParser;
import com.project.storage.db.User;
import com.project.util.AppUtil;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

/**
 * Http创建支付账号
 * 
 *
 */
public class CreatePayAccount implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    protected final String password;

    /**
     * mobile and code are public and not set by the constructor, so the caller must assign them
     * before the form is built, or they are sent as null.
     */
    public String mobile;

    public String code;

    public CreatePayAccount(String password) {
        // Only the encrypted form is kept, and that is what both the payload and the MD5 input
        // use.
        this.password = AppUtil.encryptPassword(password);
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(Actions.CREATE_PAY_ACCOUNT)
                .setUrl("http://203.0.113.10:8080/pay/creatPayAccount")
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        try {
            final int userId = MySession.getUser().id;
            final String token = MySession.getToken();
            final JSONObject account = new JSONObject();
            account.put("userId", userId);
            account.put("token", token);
            account.put("payPassword", password);

            form.addParameter("payAccountInfo", AppUtil.encryptSecret(account.toString()));
            // The MD5 input is the plain concatenation of id, token and encrypted password; user
            // 42 with token "t" hashes "42t" followed by the password.
            form.addParameter("md5", AppUtil.md5Secret(userId + token + password));
            form.addParameter("mobile", mobile);
            form.addParameter("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            final ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            } else {
                final User user = MySession.getUser();
                // The flag is set only on the in-memory session user.
                user.hasPayAccount = true;
                return null;
            }
        }
    }
}
