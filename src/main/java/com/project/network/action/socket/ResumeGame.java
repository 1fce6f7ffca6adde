/*
 * Parses the payload as ResumeData and reports it to the callback as "resume_game" with status 0,
 * without checking it for an error.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.ResumeData;
import engine.android.framework.util.GsonUtil;

public class ResumeGame implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		ResumeData resp = GsonUtil.parseJson(data, ResumeData.class);
		callback.call("resume_game", 0, resp);
	}

}
