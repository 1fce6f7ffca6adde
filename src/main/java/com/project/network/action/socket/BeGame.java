/*
 * Ignores the payload and signals "be_game" to the callback with status 0 and no data.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;

public class BeGame implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		callback.call("be_game", 0, null);
	}

}
