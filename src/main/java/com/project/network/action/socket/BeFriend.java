/*
 * Parses the payload as FriendData and forwards it to the callback as "be_friend" with status 0,
 * without checking the payload for an error.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.FriendData;
import engine.android.framework.util.GsonUtil;

public class BeFriend implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		FriendData resp = GsonUtil.parseJson(data, FriendData.class);
		callback.call("be_friend", 0, resp);
	}

}
