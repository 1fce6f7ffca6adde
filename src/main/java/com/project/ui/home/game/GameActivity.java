/*
 * Launches the game screen. buildIntent packs a GameParams into intent extras, and
 * onCreateFragment parses them back and chooses a fragment class by the size of team1. The same
 * extras then become the chosen fragment's arguments.
 */
package com.project.ui.home.game;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import engine.android.framework.protocol.socket.MatchData;
import engine.android.framework.protocol.socket.QuestionData;
import engine.android.framework.protocol.socket.SelectAnswerData;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;

import java.util.HashMap;
import java.util.List;

public class GameActivity extends SinglePaneActivity {
	
	public static final Intent buildIntent(Context context, GameParams params) {
		return new Intent(context, GameActivity.class)
				.putExtras(BaseFragment.ParamsBuilder.build(params));
	}

	@Override
	protected Fragment onCreateFragment() {
		Bundle bundle = getIntent().getExtras();
		GameParams params = BaseFragment.ParamsBuilder.parse(bundle, GameParams.class);
		
		Fragment fragment;
		// Team size picks the layout: 1 gives Game1V1Fragment, any size up to 3 other than 1 (0
		// included) gives GameFragment, and 4 or more gives Game5V5Fragment; for example a team1
		// of 5 members reaches the last branch.
		int size = params.data.team1.size();
		
		if (size == 1) {
			fragment = new Game1V1Fragment();
		} else if (size <= 3) {
			fragment = new GameFragment();
		} else {
			fragment = new Game5V5Fragment();
		}
		
		// The fragment receives the same extras that held the GameParams parsed above.
		fragment.setArguments(bundle);
		return fragment;
	}
	
	// 游戏Fragment启动参数对象
	public static class GameParams {
		public MatchData data;
		public QuestionData question;
		public String teamId;

		public HashMap<String, List<SelectAnswerData>> answersModel;
	}
}
