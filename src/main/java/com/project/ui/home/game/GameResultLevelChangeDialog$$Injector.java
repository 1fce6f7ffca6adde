/*
 * Binds the level-change dialog's fifteen view fields to views found by id, and wires its share
 * button to the dialog's button() handler. inject looks up each view through the finder and
 * assigns it to the matching field. Only the share view gets the click listener, and onClick calls
 * target.button() when the tapped id matches it. Other ids do nothing. The restore and stash hooks
 * are empty.
 */
package com.project.ui.home.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GameResultLevelChangeDialog$$Injector<T extends GameResultLevelChangeDialog> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
		target.rl_content = (RelativeLayout) finder.findViewById(target, R.id.rl_content);
		target.light = (ImageView) finder.findViewById(target, R.id.light);
		target.ghost = (ImageView) finder.findViewById(target, R.id.ghost);
		target.win = (ImageView) finder.findViewById(target, R.id.win);
		target.bling = (ImageView) finder.findViewById(target, R.id.bling);
		target.frame_container = (LinearLayout) finder.findViewById(target, R.id.frame_container);
		target.start1 = (ImageView) finder.findViewById(target, R.id.start1);
		target.start2 = (ImageView) finder.findViewById(target, R.id.start2);
		target.start3 = (ImageView) finder.findViewById(target, R.id.start3);
		// The field name differs from the id: the view with id result is stored in rl_result.
		target.rl_result = (RelativeLayout) finder.findViewById(target, R.id.result);
		target.rsb_exp = (RangeSeekBar) finder.findViewById(target, R.id.rsb_exp);
		target.gold = (TextView) finder.findViewById(target, R.id.gold);
		target.exp = (TextView) finder.findViewById(target, R.id.exp);
		target.level_value = (TextView) finder.findViewById(target, R.id.level_value);
		target.tv_scap = (TextView) finder.findViewById(target, R.id.tv_scap);
		// The listener captures target, so taps reach the same dialog this inject call received.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameResultLevelChangeDialog$$Injector.this.onClick(target, v);
			}
		};
		((View) finder.findViewById(target, R.id.share)).setOnClickListener(onClickListener);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {}

    @Override
    public void stash(T target, boolean stash, Map<String, Object> map) {}

    public void onClick(T target, View view) {
		switch (view.getId()) {
			case R.id.share:
				target.button();
				break;
		}
    }
}
