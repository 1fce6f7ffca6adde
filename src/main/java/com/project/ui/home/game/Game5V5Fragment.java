/*
 * Adapts the shared game screen for larger teams. After the parent builds its view, the view with
 * id game_content is swapped for the five-person layout. Each person item the parent creates is
 * then given wrap-content size with 6.5dp top and bottom margins.
 */
package com.project.ui.home.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenia.tongxue.R;

import engine.android.util.AndroidUtil;
import engine.android.util.ui.UIUtil;

public class Game5V5Fragment extends GameFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = super.onCreateView(inflater, container, savedInstanceState);
		
		View child = content.findViewById(R.id.game_content);
		UIUtil.replace(child, R.layout.game_fragment_5v5); // 替换为五人布局
		
		return content;
	}
	
	@Override
	protected View createPersonItem(boolean isEnemy) {
		View child = super.createPersonItem(isEnemy);
		
		final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		
		// The margins are converted from dp so spacing stays the same across screen densities, and
		// these new params replace any layout params the item already had.
		params.topMargin = params.bottomMargin = 
				AndroidUtil.dp2px(getContext(), 6.5f);
		
		child.setLayoutParams(params);
		
		return child;
	}
}
