/*
 * Parses the payload as MessageData and reports it to the callback as "message" with status 0,
 * without checking it for an error.
 */
package com.project.network.action.socket.ack;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.MessageData;
import engine.android.framework.util.GsonUtil;

public class SendMessageACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		MessageData resp = GsonUtil.parseJson(data, MessageData.class);
		callback.call("message", 0, resp);
	}

}
