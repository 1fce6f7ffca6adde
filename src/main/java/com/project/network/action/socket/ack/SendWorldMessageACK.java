/*
 * Parses the payload as WorldData.WorldMessage and reports it to the callback as "world_message"
 * with status 0, without checking it for an error.
 */
package com.project.network.action.socket.ack;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.WorldData;
import engine.android.framework.util.GsonUtil;

public class SendWorldMessageACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		WorldData.WorldMessage resp = GsonUtil.parseJson(data, WorldData.WorldMessage.class);
		callback.call("world_message", 0, resp);
	}

}
