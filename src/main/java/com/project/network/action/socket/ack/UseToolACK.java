/*
 * Parses the payload as ToolData and reports it to the callback as "use_tool" with status 0,
 * without checking it for an error.
 */
package com.project.network.action.socket.ack;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.ToolData;
import engine.android.framework.util.GsonUtil;

public class UseToolACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		ToolData resp = GsonUtil.parseJson(data, ToolData.class);
		callback.call("use_tool", 0, resp);
	}

}
