/*
 * Records a heartbeat reply in MySession unless MySession.noHeartbeat() returns true; the callback
 * is never called.
 */
package com.project.network.action.socket.ack;

import com.project.app.MySession;

import engine.android.framework.network.socket.SocketResponse;

public class HeartbeatACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
        if (MySession.noHeartbeat()) {
            return;
        }
		MySession.heartbeat();
	}

}
