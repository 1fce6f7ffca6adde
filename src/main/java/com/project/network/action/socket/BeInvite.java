/*
 * Reacts to an incoming invitation by showing a BeInviteDialog on the current screen. The payload
 * is parsed into InviteData on the calling thread. showInviteDialog is then posted to the main
 * looper, where the current activity is checked and the dialog is shown. The callback is never
 * called.
 */
package com.project.network.action.socket;

import android.app.Activity;
import android.os.Handler;

import com.project.app.MyApp;
import com.project.app.MyContext;
import com.project.app.MySession;
import com.project.ui.home.game.GameActivity;
import com.project.ui.home.invite.BeInviteDialog;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.InviteData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.util.GsonUtil;

public class BeInvite implements SocketResponse {

	@Override
	public void response(int cmd, String data, Callback callback) {
		final InviteData resp = GsonUtil.parseJson(data, InviteData.class);
		// Dialog work has to run on the main thread, so it is posted instead of being run here.
		new Handler(MyContext.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				showInviteDialog(resp);
			}

		});
	}

	void showInviteDialog(InviteData data) {
		// The invitation is dropped while the session is preparing or while a GameActivity is
		// current.
		if (MySession.isPreparing()) {
			return;
		}
		Activity ctx = MyApp.getApp().currentActivity();
		if (ctx instanceof GameActivity) {
			return;
		}
		// Only a BaseActivity can host the dialog; any other activity, or a null one, drops the
		// invitation.
		if (ctx instanceof BaseActivity) {
			BaseActivity act = (BaseActivity) ctx;
			act.showDialog("invite", new BeInviteDialog(act, data));
		}
	}

}
