/*
 * Tells the server which role the signed-in user should field by default, sending userId and petId
 * as form fields. An error reply returns ErrorInfo; any other reply returns the requested role id.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

/**
 * 设置默认出场的角色：/fight/setPetIsDefault
 */
public class SetDefaultRole implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Captured when the object is built, so MySession must have a user by then.
     */
    public final int userId = MySession.getUser().id;

    public final int roleId;

    public SetDefaultRole(int roleId) {
        this.roleId = roleId;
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
        form.addParameter("userId", userId);
        // The role id goes out under the field name petId.
        form.addParameter("petId", roleId);
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            final ErrorInfo err = ErrorInfo.parse(json);
            if (err != null) {
                return err;
            }

            // Any reply that is not an error yields the requested role id; the rest of the JSON is
            // not read.
            return roleId;
        }
    }

    private static final String ACTION = "set_default_role";
    private static final String URL = "http://203.0.113.10:8080/fight/setPetIsDefault";
}
