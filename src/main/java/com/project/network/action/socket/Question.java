/*
 * Parses the payload as QuestionData and reports it to the callback as "question" with status 0,
 * without checking it for an error.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.QuestionData;
import engine.android.framework.util.GsonUtil;

public class Question implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		QuestionData resp = GsonUtil.parseJson(data, QuestionData.class);
		callback.call("question", 0, resp);
	}

}
