/*
 * Buys a number of tools for the current user by posting the user id, tool id and count. It maps
 * the JSON reply into MallData with Gson.
 */
package com.project.network.action.http;

import com.project.app.MySession;
import com.project.network.action.Actions;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.MallData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import org.json.JSONObject;

public class BuyTool implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {
    
    /**
     * Taken from the session at construction, so a user must be logged in when the object is made.
     */
    public final int  userId = MySession.getUser().id;
    
    public final int toolId;
    
    public final int  count;
    
    public BuyTool(int toolId, int count) {
        this.toolId = toolId;
        // The count is sent as given; nothing here checks that it is positive.
        this.count  = count; 
    }
    
    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(Actions.BUY_TOOL)
                .setUrl("http://203.0.113.10:8080/pay/buyTool")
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
        form.addParameter("toolId", toolId);
        form.addParameter("count", count);
    }
    
    private class Parser extends HttpJsonParser {

        /**
         * Overrides process rather than parse, leaving the base parser to decide when this step
         * runs. The whole JSON object is converted to MallData.
         */
        @Override
        protected Object process(JSONObject obj) throws Exception {
            return GsonUtil.parseJson(obj.toString(), MallData.class);
        }
    }
}
