/*
 * Parses the payload as a list of RoomMember and reports it under "create_room" with status 0, the
 * same key CreateRoomACK uses while preparing.
 */
package com.project.network.action.socket;

import com.google.gson.reflect.TypeToken;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class BeLeave implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		// A TypeToken is needed because the element type of List is erased at runtime.
		Type type = new TypeToken<List<RoomMember>>() { }.getType();
		List<RoomMember> resp = GsonUtil.parseJson(data, type);
		callback.call("create_room", 0, resp);
	}

}
