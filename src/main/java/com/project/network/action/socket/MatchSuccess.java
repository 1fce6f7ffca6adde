/*
 * Parses the payload as MatchData and reports it to the callback as "match_success" with status 0,
 * without checking it for an error.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.MatchData;
import engine.android.framework.util.GsonUtil;

public class MatchSuccess implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		MatchData resp = GsonUtil.parseJson(data, MatchData.class);
		callback.call("match_success", 0, resp);
	}

}
