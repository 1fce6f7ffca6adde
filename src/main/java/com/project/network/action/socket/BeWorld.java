/*
 * Handles a world push whose JSON carries either an error description or a "data" object. If
 * ErrorInfo.parse finds no error, "data" is parsed into BeWorldData and sent as "be_world" with
 * status 0. Otherwise status -1 carries the ErrorInfo or the exception thrown.
 */
package com.project.network.action.socket;

import com.project.app.bean.ErrorInfo;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.BeWorldData;
import engine.android.framework.util.GsonUtil;

import org.json.JSONObject;

public class BeWorld implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		try {
			JSONObject json = new JSONObject(data);
			ErrorInfo error = ErrorInfo.parse(json);
			if (error == null) {
				// optString gives an empty string rather than null when "data" is absent.
				BeWorldData resp = GsonUtil.parseJson(json.optString("data"), BeWorldData.class);
				callback.call("be_world", 0, resp);
			} else {
				callback.call("be_world", -1, error);
			}
		} catch (Exception e) {
			callback.call("be_world", -1, e);
		}
	}

}
