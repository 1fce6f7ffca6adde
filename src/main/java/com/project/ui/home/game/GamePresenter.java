/*
 * Handles game-screen events for GameFragment. gameOver first reorders the final data so the local
 * user's own result is set and their team is team1, then shows the end dialog and plays a win or
 * lose sound. showStartTimer plays or hides the start countdown. checkSubmit compares the recorded
 * option choices with the active, live members of team1.
 */
package com.project.ui.home.game;

import android.view.View;

import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.framework.protocol.socket.GameOverData;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.protocol.socket.SelectAnswerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GamePresenter extends BaseFragment.Presenter<GameFragment> {
	boolean gameOver, selectOption;
	boolean canSubmit = true; // 是否允许提交答案
	
	public void gameOver(GameOverData data) {
		// This must run before the dialog is shown, because the dialog and the switch below read
		// data.result.
		processData(data);
		
		// 展示游戏结束对话框
		getCallbacks().showOverDialog(data);
		
		// A draw (0) plays no sound.
		switch (data.result.win) {
		case 0: // 游戏战平
			break;

			case 1: // 游戏胜利
				MySoundPlayer.getInstance().play(R.raw.win);
				break;

			case 2: // 游戏失败
				MySoundPlayer.getInstance().play(R.raw.lose);
				break;
		}
	}

	// 处理发送过来的数据
	private void processData(GameOverData data) {
		// The current user's id is looked up in team1 first, then in team2.
		int uid = MySession.getUser().id;
		boolean success = false;
		
		GameOverData.Detail detail = data.detail;
		
		List<GameOverData.Result> list = detail.team1;
		for (GameOverData.Result result : list) {
			if (result.userId == uid) {
				data.result = result;
				success = true;
				break;
			}
		}
		
		if (!success) {
			list = detail.team2;
			for (GameOverData.Result result : list) {
				if (result.userId == uid) {
					data.result = result;
					// When the user is in team2, the two lists are swapped so team1 is the user's
					// side. If the id is in neither team, data.result and both teams stay as
					// received.
					detail.team2 = detail.team1;
					detail.team1 = list;
					break;
				}
			}
		}
	}

	public void showStartTimer(boolean show) {
		if (show) {
			getCallbacks().start_timer.playAnimation();
		} else {
			getCallbacks().start_timer_container.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null when no choices are recorded. Returns true when every option with choices has
	 * at least as many choices as remaining team1 members, and false otherwise. With 3 members,
	 * one with status 0, 2 remain, so an option chosen once gives false.
	 */
	public Boolean checkSubmit() {
		HashMap<String, List<SelectAnswerData>> map = getCallbacks().optionAdapter.map;
		
		if (map != null && !map.isEmpty()) {
			// The copy lets members be removed without changing the team list held in params.
			List<RoomMember> list = new ArrayList<RoomMember>(getCallbacks().params.data.team1);
			
			Iterator<RoomMember> iterator = list.iterator();
			while (iterator.hasNext()) {
				RoomMember member = iterator.next();
				// A member with status 0, or with islive other than 1, is left out of the count.
				if (member.status == 0 || member.islive != 1) {
					iterator.remove();
				}
			}
			
			for (Map.Entry<String, List<SelectAnswerData>> entry : map.entrySet()) {
				List<SelectAnswerData> list2 = entry.getValue();
				// Options with a null or empty choice list are skipped and cannot make the result
				// false.
				if (list2 != null && !list2.isEmpty()) {
					if (!checkSubmit(list, list2)) {
						return false;
					}
				}
			}
			
			return true;
		} else {
			return null;
		}
	}

	private boolean checkSubmit(List<RoomMember> list, List<SelectAnswerData> list2) {
		return list.size() <= list2.size();

	}
}
