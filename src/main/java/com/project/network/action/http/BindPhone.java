/*
 * Asks the server to bind a phone number to the logged-in user, sending the user id, the number
 * and the SMS code as form fields. On success the parser writes the number into the session user;
 * a server error comes back as an ErrorInfo.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.Actions;
import com.project.network.http.HttpJsonParser;
import com.project.storage.db.User;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

/**
 * Http绑定手机
 * 
 *
 */
public class BindPhone implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {
    
    public final String mobile;
    
    public final String passcode;
    
    /**
     * The passcode is sent under the form name "code".
     */
    public BindPhone(String mobile, String passcode) {
        this.mobile = mobile;
        this.passcode = passcode;
    }
    
    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(Actions.BIND_PHONE)
                .setUrl("http://203.0.113.10:8080/stu/bindPhone")
                .setEntity(this)
                .build();
    }
    
    @Override
    public HttpParser buildParser() {
        return new Parser();
    }
    
    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        // The user id is read when the form is built, so a user must be in the session by then.
        form.addParameter("userId", MySession.getUser().id);
        form.addParameter("mobile", mobile);
        form.addParameter("code", passcode);
    }
    
    private class Parser extends HttpJsonParser {
        
        @Override
        protected Object parse(JSONObject json) throws Exception {
            // A parsed error becomes the result. Otherwise the result is null and the number is
            // set only on the in-memory session user; no database update is made here.
            final ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            } else {
                final User user = MySession.getUser();
                user.mobile = mobile;
                return null;
            }
        }
    }
}
