/*
 * Reads the integer "logout" field and reports it as "be_offline" with status 0. Invalid JSON, or
 * a missing or non-integer field, gives status -1 with null.
 */
package com.project.network.action.socket;

import engine.android.framework.network.socket.SocketResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BeOffline implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		try {
			JSONObject json = new JSONObject(data);
			callback.call("be_offline", 0, json.getInt("logout"));
		} catch (JSONException e) {
			callback.call("be_offline", -1, null);
		}
	}

}
