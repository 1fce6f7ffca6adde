/*
 * Parses the payload as WorldData.WorldInfo and reports it to the callback as "edit_world_title"
 * with status 0, without checking it for an error.
 */
package com.project.network.action.socket.ack;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.WorldData;
import engine.android.framework.util.GsonUtil;

public class EditWorldTitleACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		WorldData.WorldInfo resp = GsonUtil.parseJson(data, WorldData.WorldInfo.class);
		callback.call("edit_world_title", 0, resp);
	}

}
