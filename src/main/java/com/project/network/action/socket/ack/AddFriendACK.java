/*
 * Acknowledges an add-friend request. If ErrorInfo.parse finds no error, "add_friend" is reported
 * with status 0 and a fixed success message. Otherwise status -1 carries the ErrorInfo or the
 * exception thrown by parsing.
 */
package com.project.network.action.socket.ack;

import com.project.app.bean.ErrorInfo;

import engine.android.framework.network.socket.SocketResponse;

import org.json.JSONObject;

public class AddFriendACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		try {
			JSONObject json = new JSONObject(data);
			ErrorInfo error = ErrorInfo.parse(json);
			if (error == null) {
				callback.call("add_friend", 0, "操作成功");
			} else {
				callback.call("add_friend", -1, error);
			}
		} catch (Exception e) {
			callback.call("add_friend", -1, e);
		}
	}

}
