/*
 * Fetches chat messages newer than the newest one stored locally and hands them to the message
 * logic. The constructor fixes the user id and the latest stored timestamp, buildConnector sends
 * both as query parameters, and the inner parser turns the "data" array into Message rows. Each
 * non-empty batch triggers a fresh GetMessageList, whose constructor reads the stored timestamp
 * again, so fetching repeats until a response carries no messages.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.logic.MessageLogic;
import com.project.network.http.HttpJsonParser;
import com.project.storage.dao.MessageDAO;
import com.project.storage.db.Message;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.socket.ChatMessage;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetMessageList implements HttpManager.HttpBuilder {

    public final int userId;
    public final long timestamp;

    public GetMessageList() {
        this.userId = MySession.getUser().id;
        // Captured once here, so a request built later still asks from the timestamp that was
        // latest when this object was created.
        this.timestamp = MessageDAO.getLatestMessageTimestamp();
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", String.valueOf(userId));
        parameters.put("timestamp", String.valueOf(timestamp));
        return builder.setAction("get_message_list")
                .setUrl(StringUtil.appendQueryParameters("http://203.0.113.1:8080/groupChat/getMessageList", parameters))
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            // A server error short-circuits parsing, so no messages are delivered and no follow-up
            // request is sent.
            ErrorInfo errorInfo = ErrorInfo.parse(json);
            if (errorInfo != null) {
                return errorInfo;
            }
            String data = json.optString("data");
            if (!TextUtils.isEmpty(data)) {
                List<ChatMessage> messages = GsonUtil.parseJson(data,
                        new TypeToken<List<ChatMessage>>() {}.getType());
                // A missing or empty "data" field, or an empty list, ends the chain with no
                // further request.
                if (messages != null && !messages.isEmpty()) {
                    MessageLogic.receiveMessage(convertMessage(messages));
                    // Keep requesting until no newer messages are returned
                    MyApp.global().getHttpManager().sendHttpRequest(new GetMessageList());
                }
            }
            // Success also yields null, because the messages reach callers only through
            // MessageLogic.
            return null;
        }

        private Message[] convertMessage(List<ChatMessage> data) {
            // Sized to the input, and the array keeps the server's order with one Message per
            // ChatMessage.
            List<Message> messages = new ArrayList<>(data.size());
            for (ChatMessage msg : data) {
                messages.add(new Message().fromProtocol(msg));
            }
            return messages.toArray(new Message[messages.size()]);
        }
    }
}
