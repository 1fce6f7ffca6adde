/*
 * Converts the acknowledged ChatMessage into a Message through fromProtocol and hands it to
 * MessageLogic.receiveMessage. Unlike the other handlers here, it never calls the callback.
 */
package com.project.network.action.socket.ack;

import com.project.logic.MessageLogic;
import com.project.storage.db.Message;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.ChatMessage;
import engine.android.framework.util.GsonUtil;

public class SendChatMessageACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		ChatMessage resp = GsonUtil.parseJson(data, ChatMessage.class);
		MessageLogic.receiveMessage(new Message().fromProtocol(resp));
	}

}
