/*
 * Handles the room member list sent back after a room is created. The list is parsed and sorted
 * with this class's own compare, and the rest runs on the main looper. If the session is already
 * preparing, the list goes to the callback as "create_room". Otherwise a PrepareFragment is opened
 * from the current activity, with the list as its params.
 */
package com.project.network.action.socket.ack;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.project.app.MyApp;
import com.project.app.MyContext;
import com.project.app.MySession;
import com.project.ui.home.game.GameActivity;
import com.project.ui.home.prepare.PrepareFragment;

import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreateRoomACK implements SocketResponse, Comparator<RoomMember> {

	@Override
	public void response(int cmd, String data, final Callback callback) {
		Type type = new TypeToken<List<RoomMember>>() { }.getType();
		final List<RoomMember> list = GsonUtil.parseJson(data, type);
		// Sorting happens before posting, so the callback and PrepareParams both get the ordered
		// list.
		Collections.sort(list, this);
		new Handler(MyContext.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (MySession.isPreparing()) {
					callback.call("create_room", 0, list);
				} else {
					PrepareFragment.PrepareParams params = new PrepareFragment.PrepareParams(list);
					// With no current activity there is nothing to start from, so the list is
					// dropped.
					Activity act = MyApp.getApp().currentActivity();
					if (act == null) {
						return;
					}
					// A GameActivity is finished first so that it leaves the stack, and the same
					// instance still launches the prepare screen.
					if (act instanceof GameActivity) {
						act.finish();
					}
					act.startActivity(SinglePaneActivity.buildIntent(act, 
							PrepareFragment.class,
							BaseFragment.ParamsBuilder.build(params)));
				}
			}

		});
	}

	/**
	 * Sorts by isOwer in descending order. For example, lhs.isOwer 1 and rhs.isOwer 0 give 0 - 1 =
	 * -1, so lhs comes first.
	 */
	@Override
	public int compare(RoomMember lhs, RoomMember rhs) {
		return rhs.isOwer - lhs.isOwer;
	}


}
