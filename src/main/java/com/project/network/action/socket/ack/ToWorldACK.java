/*
 * Handles the reply to entering the world channel. If ErrorInfo.parse finds no error, the "data"
 * field is parsed as WorldData and sent as "world" with status 0. Otherwise status -1 carries the
 * ErrorInfo or the exception from parsing.
 */
package com.project.network.action.socket.ack;

import com.project.app.bean.ErrorInfo;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.WorldData;
import engine.android.framework.util.GsonUtil;

import org.json.JSONObject;

public class ToWorldACK implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		try {
			JSONObject json = new JSONObject(data);
			ErrorInfo error = ErrorInfo.parse(json);
			if (error == null) {
				// optString gives an empty string rather than null when "data" is missing.
				WorldData resp = GsonUtil.parseJson(json.optString("data"), WorldData.class);
				callback.call("world", 0, resp);
			} else {
				callback.call("world", -1, error);
			}
		} catch (Exception e) {
			callback.call("world", -1, e);
		}
	}

}
