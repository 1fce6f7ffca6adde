/*
 * Turns a JSON response into a failure record carrying the status code and message, or into null
 * when the response reports success.
 */
package com.project.app.bean;

import engine.android.framework.network.http.HttpParser;

import org.json.JSONObject;

/**
 * 错误参数
 * 
 */
public class ErrorInfo implements HttpParser.Failure {

	public final int code;
	public final String msg;

	private ErrorInfo(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public static ErrorInfo parse(JSONObject jo) throws Exception {
		int code = jo.getInt("status");
		// Status 200 means success, so callers get null; getInt throws if "status" is missing.
		if (code == 200) return null;
		final String msg = jo.optString("message");
		return new ErrorInfo(code, msg);
	}

	@Override public String toString() {
		return msg;
	}
}
