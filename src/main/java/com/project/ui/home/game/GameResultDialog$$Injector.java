/*
 * Binds the result dialog's six view fields to views found by id, and sends taps on the again and
 * share buttons to the dialog. inject assigns each field through the finder, then attaches one
 * shared click listener to both buttons. onClick switches on the tapped view's id to call again()
 * or share(). The restore and stash hooks do nothing. The ids resolve only after the dialog's
 * content view has been set.
 */
package com.project.ui.home.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GameResultDialog$$Injector<T extends GameResultDialog> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
		target.frame = (LinearLayout) finder.findViewById(target, R.id.frame);
		target.gold = (TextView) finder.findViewById(target, R.id.gold);
		target.result = (RelativeLayout) finder.findViewById(target, R.id.result);
		target.exp = (TextView) finder.findViewById(target, R.id.exp);
		target.icon = (ImageView) finder.findViewById(target, R.id.icon);
		target.role = (ImageView) finder.findViewById(target, R.id.role);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameResultDialog$$Injector.this.onClick(target, v);
			}
		};
		((View) finder.findViewById(target, R.id.again)).setOnClickListener(onClickListener);
		((View) finder.findViewById(target, R.id.share)).setOnClickListener(onClickListener);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {}

    @Override
    public void stash(T target, boolean stash, Map<String, Object> map) {}

    public void onClick(T target, View view) {
		// Ids other than again and share fall through and do nothing.
		switch (view.getId()) {
			case R.id.again:
				target.again();
				break;
			case R.id.share:
				target.share();
				break;
		}
    }
}
