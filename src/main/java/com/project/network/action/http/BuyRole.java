/*
 * Buys a role for the current user. It sends the user id, the app version name and the role id,
 * and maps the JSON reply into RoleListData with Gson. The role id goes under the form name
 * "petId".
 */
package com.project.network.action.http;

import com.project.app.MyContext;
import com.project.app.MySession;
import com.project.network.action.Actions;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.RoleListData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.AndroidUtil;

import org.json.JSONObject;

public class BuyRole implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {
    
    /**
     * Read from the session when the object is created, so a user must be logged in before
     * construction, not just before sending.
     */
    public final int userId = MySession.getUser().id;
    
    public final int roleId;
    
    public BuyRole(int roleId) {
        this.roleId = roleId;
    }
    
    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(Actions.BUY_ROLE)
                .setUrl("http://203.0.113.10:8080/pay/buyPet")
                .setEntity(this)
                .build();
    }
    
    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        form.addParameter("userId", userId);
        // The app's version name comes from the application context and is sent on every call.
        form.addParameter("version", AndroidUtil.getVersionName(MyContext.getContext()));
        form.addParameter("petId", roleId);
    }

    private class Parser extends HttpJsonParser {

        /**
         * This overrides process rather than parse, so the base parser's own handling decides when
         * this runs. The whole object is then mapped into RoleListData.
         */
        @Override
        protected Object process(JSONObject obj) throws Exception {
            return GsonUtil.parseJson(obj.toString(), RoleListData.class);
        }
        
    }
}
