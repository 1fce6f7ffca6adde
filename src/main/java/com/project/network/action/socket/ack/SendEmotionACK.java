/*
 * Parses the payload as EmotionData and reports it to the callback as "emotion" with status 0,
 * without checking it for an error.
 */
package com.project.network.action.socket.ack;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.EmotionData;
import engine.android.framework.util.GsonUtil;

public class SendEmotionACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		EmotionData resp = GsonUtil.parseJson(data, EmotionData.class);
		callback.call("emotion", 0, resp);
	}

}
