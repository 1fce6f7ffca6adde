/*
 * Parses the payload as a list of TeamItem and reports it as "start_match" with status 0. A
 * TypeToken is used because the element type of List is erased at runtime.
 */
package com.project.network.action.socket.ack;

import com.google.gson.reflect.TypeToken;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.TeamItem;
import engine.android.framework.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class StartMatchACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		Type type = new TypeToken<List<TeamItem>>() { }.getType();
		List<TeamItem> resp = GsonUtil.parseJson(data, type);
		callback.call("start_match", 0, resp);
	}

}
