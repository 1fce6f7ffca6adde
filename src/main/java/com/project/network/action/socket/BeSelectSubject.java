/*
 * Passes the payload through StringUtil.adjustJson before Gson parses it into SelectSubjectData,
 * then reports the result as "be_select_subject" with status 0.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.SelectSubjectData;
import engine.android.framework.util.GsonUtil;
import engine.android.util.api.StringUtil;

public class BeSelectSubject implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		SelectSubjectData resp = GsonUtil.parseJson(StringUtil.adjustJson(data), SelectSubjectData.class);
		callback.call("be_select_subject", 0, resp);
	}

}
