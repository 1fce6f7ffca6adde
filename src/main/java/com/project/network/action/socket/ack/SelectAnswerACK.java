/*
 * Parses the payload as a map from string keys to lists of SelectAnswerData, using a TypeToken to
 * keep the generic map type, and reports it as "select_answer" with status 0.
 */
package com.project.network.action.socket.ack;

import com.google.gson.reflect.TypeToken;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.SelectAnswerData;
import engine.android.framework.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SelectAnswerACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		Type type = new TypeToken<HashMap<String, List<SelectAnswerData>>>() { }.getType();
		HashMap<String, List<SelectAnswerData>> resp = GsonUtil.parseJson(data, type);
		callback.call("select_answer", 0, resp);
	}

}
