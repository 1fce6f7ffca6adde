/*
 * Always reports "kick_out" with status 0. It carries the parsed ErrorInfo, or null when parsing
 * finds no error or the payload is not valid JSON.
 */
package com.project.network.action.socket;

import com.project.app.bean.ErrorInfo;

import engine.android.framework.network.socket.SocketResponse;

import org.json.JSONObject;

public class KickOut implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		ErrorInfo params = null;
        try {
            params = ErrorInfo.parse(new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.call("kick_out", 0, params);

	}

}
