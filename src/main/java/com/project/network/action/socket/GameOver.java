/*
 * Parses the payload as GameOverData and reports it to the callback as "game_over" with status 0,
 * without checking it for an error.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.GameOverData;
import engine.android.framework.util.GsonUtil;

public class GameOver implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		GameOverData resp = GsonUtil.parseJson(data, GameOverData.class);
		callback.call("game_over", 0, resp);
	}

}
