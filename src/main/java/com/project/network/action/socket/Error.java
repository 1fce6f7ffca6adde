/*
 * Parses a server error message into ErrorInfo and reports it as "error" with status 0. Nothing is
 * sent when no error is found. Parse failures are only logged and never reach the callback.
 */
package com.project.network.action.socket;

import com.project.app.bean.ErrorInfo;

import engine.android.core.util.LogFactory;
import engine.android.framework.network.socket.SocketResponse;

import org.json.JSONObject;

public class Error implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		try {
			JSONObject json = new JSONObject(data);
			ErrorInfo error = ErrorInfo.parse(json);
			if (error != null) {
				callback.call("error", 0, error);
			}
		} catch (Exception e) {
			LogFactory.LOG.log(e);
		}
	}

}
