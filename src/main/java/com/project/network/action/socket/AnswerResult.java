/*
 * Turns an answer-result socket payload into AnswerResultData with GsonUtil and passes it to the
 * callback under "answer_result" with status 0; cmd is not read.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.AnswerResultData;
import engine.android.framework.util.GsonUtil;

public class AnswerResult implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		AnswerResultData resp = GsonUtil.parseJson(data, AnswerResultData.class);
		callback.call("answer_result", 0, resp);
	}

}
