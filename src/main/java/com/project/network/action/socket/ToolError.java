/*
 * Forwards the raw payload string, unparsed, to the callback as "error" with status 0.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;

public class ToolError implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		callback.call("error", 0, data);
	}

}
