/*
 * Acknowledges a cancelled match by reporting "cancel_match" with status 0 and no data; the
 * payload is ignored.
 */
package com.project.network.action.socket.ack;

import engine.android.framework.network.socket.SocketResponse;

public class CancelMatchACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		callback.call("cancel_match", 0, null);
	}

}
