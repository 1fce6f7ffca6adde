/*
 * Parses the payload as SelectSubjectACKData and reports it to the callback as "select_subject"
 * with status 0, without checking it for an error.
 */
package com.project.network.action.socket.ack;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.SelectSubjectACKData;
import engine.android.framework.util.GsonUtil;

public class SelectSubjectACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		SelectSubjectACKData resp = GsonUtil.parseJson(data, SelectSubjectACKData.class);
		callback.call("select_subject", 0, resp);
	}

}
